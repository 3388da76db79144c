package com.solbevik.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/** The progressive download's parts: the ring buffer between download and reader, and the data source. */
public class ProgressiveDownloadTest {

	/** A reader waiting on an empty buffer sees the end when the writer completes or is interrupted. */
	@Test
	public void aWaitingReaderSeesTheEnd() throws Exception {
		// Pass 0 completes the transfer and pass 1 interrupts it.
		for (int interrupted = 0; interrupted < 2; interrupted++) {
			final RingBuffer buffer = new RingBuffer(16);
			Thread reader = new Thread(() -> buffer.waitForBytes());
			reader.start();
			// Lets the reader start waiting before the end is signalled.
			Thread.sleep(200);
			if (interrupted == 1) buffer.transferInterrupted(); else buffer.transferComplete();
			reader.join(2000);
			assertFalse(reader.isAlive());
			// Once the end is reached, read returns -1.
			assertEquals(-1, buffer.read(new byte[4], 0, 4));
		}
	}

	/** Disconnected before its transfer started, the data source closes the connection it opened. */
	@Test
	public void disconnectClosesTheConnection() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		CompletableFuture<Integer> afterHeaders = CompletableFuture.supplyAsync(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads the request headers up to the empty line. An early end of stream throws
				// here and gives -2.
				while (in.readLine().length() > 0) {}
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: 1000000\r\n\r\n".getBytes());
				s.setSoTimeout(3000);
				// Gives -1 if the client closes the connection within 3 s. A timeout throws and
				// gives -2.
				return s.getInputStream().read();
			} catch (Exception e) {
				return -2;
			}
		});
		new ProgressiveDataSource("http://localhost:" + server.getLocalPort() + "/a.mp4").disconnect();
		// -1: the data source closed the connection it opened.
		assertEquals(-1, afterHeaders.get().intValue());
		server.close();
	}
}
