/*
 * Accepts TCP clients in a loop on whatever thread runs it, and gives each connection a fresh
 * handler of the configured handler's class on its own thread. The configured handler instance is
 * only a type template, so its class needs a public no-argument constructor. setServerSocket and
 * setServerHandler must be called before run. stop clears the running flag and closes the
 * listening socket so a blocked accept returns.
 */
package Server.ServerMaintainer.Server;

import Server.ServerMaintainer.ServerHandler.ServerHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ServerImpl implements Server_2 {

	/**
	 * Volatile because stop is called from a different thread than the one running the loop.
	 */
	private volatile boolean running = true;
	private ServerSocket welcomeSocket;
	private ServerHandler serverHandler;

	private List<Thread> threads = new ArrayList<Thread>();

	@Override
	public void run() {
		System.out.println("Serverthread started");
		while (running) {
			try {

				System.out.println("Waiting for incomming Connections");
				Socket clientSocket = welcomeSocket.accept();

				System.out.println("Connection established: ");
				System.out.println("IP: " + clientSocket.getInetAddress().getHostName() + " Port: " + clientSocket.getPort());

				// each client gets its own handler instance of the configured type
				ServerHandler newServerHandler = serverHandler.getClass().getConstructor().newInstance();
				newServerHandler.setSocket(clientSocket);
				Thread t = new Thread(newServerHandler);
				t.start();
				// Finished threads are dropped so the list holds only the current connections.
				threads.removeIf(thread -> !thread.isAlive());
				threads.add(t);

			} catch (Exception e) {
				// After stop closes the socket, accept throws here; the exception is printed and
				// the loop then sees running false and exits.
				System.out.println(e);
			}
		}

	}

	public List<Thread> getThreads() {
		return this.threads;
	}

	public void setServerSocket(ServerSocket socket) {
		this.welcomeSocket = socket;
	}

	public void setServerHandler(ServerHandler serverHandler) {
		this.serverHandler = serverHandler;
	}

	public void stop() {
		this.running = false;
		// unblocks a pending accept() so the server thread can finish
		if (this.welcomeSocket != null) {
			try {
				this.welcomeSocket.close();
			} catch (IOException e) {
				System.out.println(e);
			}
		}
		System.out.println("Serverthread stopped");
	}

}
