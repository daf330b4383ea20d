package Server.ServerMaintainer.ServerHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Per-client worker: setSocket must be called before run, which then passes the socket streams to
 * action.
 */
public interface ServerHandler extends Runnable {

	/**
	 * The actual work of the serverhandler is maintained in this interface.
	 * 
	 * @param inputStream the Stream where the client sends data. Can be read from server.
	 * @param outputStream the Stream that can be written from server to client.
	 * @throws IOException if reading from or writing to the client fails
	 */
	void action(InputStream inputStream, OutputStream outputStream) throws IOException;

	/**
	 * The socket on which the client sends data.
	 * 
	 * @param clientSocket the socket on which server communicating with one specific client.
	 */
	void setSocket(Socket clientSocket);
}
