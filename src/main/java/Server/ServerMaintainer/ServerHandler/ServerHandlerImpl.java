/*
 * Serves one client connection: it gets the socket's streams, sets a read timeout and calls action
 * with them. The streams and then the socket are closed whether setup fails or action returns or
 * throws. Subclasses override action, which does nothing here, and setSocket must be called before
 * run. Exceptions from action are printed, not rethrown, so the handler thread ends quietly.
 */
package Server.ServerMaintainer.ServerHandler;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class ServerHandlerImpl implements ServerHandler {

	/**
	 * Milliseconds passed to setSoTimeout, so a read inside action that blocks longer than this
	 * throws SocketTimeoutException.
	 */
	private static int DEFAULT_TIMEOUT = 15000; // 15 seconds

	private Socket clientSocket;

	@Override
	public void run() {
		InputStream inFromClient = null;
		OutputStream outToClient = null;

		try {
			inFromClient = clientSocket.getInputStream();
			outToClient = clientSocket.getOutputStream();
		} catch (IOException e) {
			System.out.println("IOException happend while assigning inputStreams");
			// inFromClient is already set if only getOutputStream failed; closeStreams skips the
			// null entry.
			closeStreams(inFromClient, outToClient);
			cleanResources();
			return;
		}

		try {
			clientSocket.setSoTimeout(DEFAULT_TIMEOUT);
		} catch (SocketException e) {
			System.out.println("SocketException happend while setting timeout");
			closeStreams(inFromClient, outToClient);
			cleanResources();
			return;
		}
		try {
			action(inFromClient, outToClient);
		} catch (SocketTimeoutException i) {
			// Timeout socket
			System.out.println("Client lost connection from server");

		} catch (SocketException e) {
			System.out.println("Sorry some error occure with your socket :( Maybe the client closed the connection. ");

		} catch (NullPointerException f) {
			System.out.println("Sorry some error occure with a NullPointer :(");

		} catch (Exception g) {
			System.out.println(g);
		} finally {
			// Closing a socket's stream also closes the socket, so the later socket close has no
			// further effect.
			closeStreams(inFromClient, outToClient);
			cleanResources();
		}
	}

	@Override
	public void action(InputStream inputStream, OutputStream outputStream) throws IOException {
	}

	@Override
	public void setSocket(Socket clientSocket) {
		this.clientSocket = clientSocket;

	}

	/**
	 * Closes the client socket
	 * 
	 */
	private void cleanResources() {
		closeSocket();
	}

	private void closeSocket(){
		try {
			this.clientSocket.close();
		} catch (Exception h) {
			System.out.println(h);
		}
	}

	/**
	 * Closing each stream by calling .close()
	 * 
	 * @param streams the streams to close; null entries are skipped
	 */
	private void closeStreams(Closeable... streams) {
		for (Closeable stream : streams) {
			if (stream != null) {
				try {
					// A failing close is printed and the loop moves on to the next stream.
					stream.close();
				} catch (IOException e) {
					System.out.println("Could not close stream:");
					e.printStackTrace();
				}
			}
		}
	}
}
