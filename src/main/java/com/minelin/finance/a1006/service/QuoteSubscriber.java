package com.minelin.finance.a1006.service;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks the quote server to stream one contract's quotes to a socket. The flag names the feed
 * ("flag_yb" for the yb list, else the general one) and is shared by every stream.
 */
public class QuoteSubscriber {
	private static String flag = "";

	public static void setFlag(String newFlag) {
		flag = newFlag == null ? "" : newFlag;
	}

	/** Sends "SUB code flag" from the socket to the quote server (quote.host : quote.port). */
	public static void subscribe(DatagramSocket socket, String code) throws IOException {
		send(socket, ("SUB " + code + " " + flag).trim());
	}

	public static void unsubscribe(DatagramSocket socket) throws IOException {
		send(socket, "UNSUB");
	}

	private static void send(DatagramSocket socket, String text) throws IOException {
		InetAddress host = InetAddress.getByName(System.getProperty("quote.host", "quote.example"));
		int port = Integer.getInteger("quote.port", 9100);
		byte[] data = text.getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, host, port));
	}
}
