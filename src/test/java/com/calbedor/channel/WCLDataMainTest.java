/*
 * Runs WCLData.main against a database URL given as a system property, once with an H2 TCP server
 * listening and once with nothing on the port, and checks what it prints.
 */
package com.calbedor.channel;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.h2.tools.Server;
import org.junit.After;
import org.junit.Test;

public class WCLDataMainTest
{
    @After
    public void clearSetting()
    {
        // Removed after each test so the URL doesn't reach other tests.
        System.clearProperty("wcl.db.url");
    }

    static String runMain(int port) throws Exception
    {
        System.setProperty("wcl.db.url", "jdbc:microsoft:sqlserver://127.0.0.1:" + port + ";DatabaseName=TRSIP2319");
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try
        {
            WCLData.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString().trim();
    }

    @Test
    public void mainChecksTheConnectionToTheChannelDatabase() throws Exception
    {
        // Port 0 picks a free port, and -ifNotExists lets the connection create the in-memory
        // database it names.
        Server server = Server.createTcpServer(new String[] {"-tcpPort", "0", "-ifNotExists"}).start();
        try
        {
            assertEquals("ok", runMain(server.getPort()));
        }
        finally
        {
            server.stop();
        }
        // Takes a free loopback port and closes it so no server listens there; main is then
        // expected to print nothing on standard output.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = socket.getLocalPort();
        socket.close();
        assertEquals("", runMain(port));
    }
}
