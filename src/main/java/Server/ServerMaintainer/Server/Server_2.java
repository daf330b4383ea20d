package Server.ServerMaintainer.Server;

import Server.ServerMaintainer.ServerHandler.ServerHandler;

import java.net.ServerSocket;
import java.util.List;

/**
 * A server that runs on its own thread once given a welcome socket and a handler.
 */
public interface Server_2 extends Runnable {

   /**
    * Returns current openConnection-threads
    *
    * @return the threads started for client connections
    */
   List<Thread> getThreads();

	/**
	 * The serversocket on which the clients have to be connected
	 * 
	 * @param socket the serversocket of this application
	 */
	void setServerSocket(ServerSocket socket);

	/**
	 * The maintainer who handles the clientconnection
	 * @param serverHandler the serverhandler who takes care of each client
	 */
	void setServerHandler(ServerHandler serverHandler);

	/**
	 * Stops the server
	 */
	void stop ();
}
