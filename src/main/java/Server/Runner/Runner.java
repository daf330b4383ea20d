/*
 * Starts the example uppercase-echo server on the factory's default port and lets it accept
 * clients on its own thread for 30 seconds before stopping it.
 */
package Server.Runner;

import Server.ServerMaintainer.Server.Server_2;
import Server.ServerMaintainer.ServerFactory.ServerFactory;
import Server.ServerMaintainer.ServerHandler.ExampleServerHandler;

public class Runner {

  public static void main(String[] args) throws InterruptedException {
    System.out.println("Building Server-Thread");
    Server_2 serverExample = ServerFactory.startServerMultithread(new ExampleServerHandler());
    
    // Stops the server after 30 seconds
    Thread.sleep(30000);
    // stop closes the listening socket so the accept loop ends, while handler threads already
    // started keep running.
    serverExample.stop();
    
    System.out.println("Server finished :<");
  }


}
