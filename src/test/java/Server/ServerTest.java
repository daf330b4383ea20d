/*
 * Tests a multithreaded line-echo server end to end: each test starts a server through
 * ServerFactory, opens real loopback client sockets and checks the replies and timing. Every test
 * stops its server, in a finally block where assertions come first, so a failing test does not
 * leave its port bound. Three tests take a fresh port from freePort, and the first relies on the
 * no-port overload listening on 5555.
 */
package Server;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Server.ServerMaintainer.Server.Server_2;
import Server.ServerMaintainer.ServerFactory.ServerFactory;
import Server.ServerMaintainer.ServerHandler.ExampleServerHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Drives the server over loopback sockets as Runner joins it: ServerFactory with ExampleServerHandler.
 */
class ServerTest {

    private static Socket connect(int port) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        // The 30-second read timeout stops a test hanging if no reply comes, and it is longer than
        // the 14 seconds the last test waits.
        socket.setSoTimeout(30000);
        return socket;
    }

    private static String readLine(Socket socket) throws IOException {
        // A new reader on each call is enough here because each socket is read only once; a second
        // call could miss bytes the first reader had buffered.
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII)).readLine();
    }

    private static int freePort() throws IOException {
        // Port 0 makes the OS pick a free port, which is released on close, so another process
        // could take it before the server binds.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void echoesEachClientsLineInUpperCaseOnTheDefaultPort() throws Exception {
        Server_2 server = ServerFactory.startServerMultithread(new ExampleServerHandler());
        try (Socket first = connect(5555); Socket second = connect(5555)) {
            long deadline = System.currentTimeMillis() + 5000;
            // Polls every 10 ms for up to 5 seconds, because connect returns before the server has
            // registered a thread for the connection.
            while (server.getThreads().size() < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            assertEquals(2, server.getThreads().size());
            first.getOutputStream().write("hello world\n".getBytes(StandardCharsets.US_ASCII));
            second.getOutputStream().write("Second client\n".getBytes(StandardCharsets.US_ASCII));
            // Each client must get back only its own line, upper-cased.
            assertEquals("HELLO WORLD", readLine(first));
            assertEquals("SECOND CLIENT", readLine(second));
        } finally {
            server.stop();
        }
    }

    @Test
    void answersAClientThatSendsNothing() throws Exception {
        int port = freePort();
        Server_2 server = ServerFactory.startServerMultithread(new ExampleServerHandler(), port);
        try (Socket client = connect(port)) {
            // Half-closing sends end of stream with no data, which the handler answers with a
            // fixed message.
            client.shutdownOutput();
            assertEquals("Sorry you send nothing, mate :(", readLine(client));
        } finally {
            server.stop();
        }
    }

    @Test
    void freesThePortOnStop() throws Exception {
        int port = freePort();
        Server_2 server = ServerFactory.startServerMultithread(new ExampleServerHandler(), port);
        server.stop();
        // Binding again, not connecting: a loopback client whose ephemeral port equals the
        // closed one would connect to itself.
        assertDoesNotThrow(() -> new ServerSocket(port).close());
    }

    @Test
    void portAlreadyTakenNeitherStartNorStopThrows() throws Exception {
        try (ServerSocket taken = new ServerSocket(0)) {
            // A port that is already bound must not make the factory throw, and the returned
            // server must still stop.
            Server_2 server = assertDoesNotThrow(
                () -> ServerFactory.startServerMultithread(new ExampleServerHandler(), taken.getLocalPort()));
            assertDoesNotThrow(server::stop);
        }
    }

    @Test
    void cutsOffASilentClientAfterTheReadTimeout() throws Exception {
        int port = freePort();
        Server_2 server = ServerFactory.startServerMultithread(new ExampleServerHandler(), port);
        try (Socket client = connect(port)) {
            long start = System.currentTimeMillis();
            // -1 means the server closed the connection; taking at least 14000 ms shows it waited
            // for its read timeout.
            assertEquals(-1, client.getInputStream().read());
            assertTrue(System.currentTimeMillis() - start >= 14000);
        } finally {
            server.stop();
        }
    }
}
