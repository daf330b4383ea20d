/*
 * Builds a ServerImpl bound to the given port, or to 5555 by default, and starts its accept loop
 * on a new thread before returning the server to the caller.
 */
package Server.ServerMaintainer.ServerFactory;

import Server.ServerMaintainer.Server.ServerImpl;
import Server.ServerMaintainer.Server.Server_2;
import Server.ServerMaintainer.ServerHandler.ServerHandler;

import java.net.ServerSocket;

public class ServerFactory {

    private static int DEFAULT_PORT = 5555;

    public static Server_2 startServerMultithread (ServerHandler serverHandler) {
        return startServerMultithread(serverHandler, DEFAULT_PORT); 
    }

    public static Server_2 startServerMultithread (ServerHandler serverHandler, int port) {
        ServerImpl server = new ServerImpl();

        try {
            ServerSocket welcomeSocket = new ServerSocket(port);
            server.setServerSocket(welcomeSocket);
            server.setServerHandler(serverHandler);

            Thread serverThread = new Thread(server);
            serverThread.start();
        } catch (Exception f) {
            // If binding fails, the exception is only printed and the returned server has no
            // socket and no running thread; its stop then skips the close.
            System.out.println(f);
        }

        return server;
    }
}
