package Server.ServerMaintainer.ServerHandler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Answers one line per connection with the same line in upper case, then the connection is closed.
 */
public class ExampleServerHandler extends ServerHandlerImpl {

    /**
     * Public no-argument constructor is required because the server creates one instance per
     * client by reflection.
     */
    public ExampleServerHandler () {
        System.out.println("ExampleServerHandler created");
    }

    @Override
    public void action (InputStream inputStream, OutputStream outputStream)  throws IOException {
        /* Example of converting all received strings to big letters and sending them back */

        String clientSentence = "";
        String serverSentence = "";

        // the stream the client sends commands is readable, and the stream for
        // sending data to client is writeable
        BufferedReader inFromClient = new BufferedReader(new InputStreamReader(inputStream));
        // writeBytes keeps only the low byte of each character, so non-Latin-1 text is not sent
        // intact.
        DataOutputStream outToClient = new DataOutputStream(outputStream);

        // will return null if the client closes the stream without sending anything
        clientSentence = inFromClient.readLine();
        // Only the first line is read; anything the client sends afterwards is ignored.
        if (clientSentence == null) {
            System.out.println("Nothing received_null :( ");
            System.out.println("Sending error to client");
            outToClient.writeBytes("Sorry you send nothing, mate :(" + '\n');
        } else {
            System.out.println("Client wrote: " + clientSentence);
            // Upper-casing uses the default locale, so results can differ between machines.
            serverSentence = clientSentence.toUpperCase();
            outToClient.writeBytes(serverSentence + '\n');
            System.out.println("Send \"" + serverSentence + "\" to client");
        }
    }
}
