/*
 * Runs a background thread that subscribes a UDP socket to one contract's quotes and parses each
 * datagram as JSON. start sets the running flag and spawns the thread. stop only clears the flag,
 * which the receive loop checks after every packet or timeout. Valid quotes are posted to the
 * handler and forwarded as text to the callback, both from the streaming thread.
 */
package com.minelin.finance.a1006.quote;

import android.os.Handler;
import android.util.Log;

import com.finance.timeutil.NumberHelper;
import com.minelin.finance.a1006.data.QuoteData;
import com.minelin.finance.a1006.service.QuoteSubscriber;
import com.minelin.finance.core.callback.StringCallback;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

/**
 * Receives one contract's quotes over UDP (see QuoteSubscriber). Each quote goes to the handler as
 * message 903 and, as its text, to the callback; a failed stream sends 900.
 */
public class QuoteStreamer implements Runnable {
	private final String code;
	private final StringCallback callback;
	private final Handler handler;
	/**
	 * Volatile, so a stop() made on another thread is seen by the receive loop.
	 */
	private volatile boolean running;

	public QuoteStreamer(String code, StringCallback callback,
			NumberHelper numberHelper, Handler handler) {
		this.code = code;
		this.callback = callback;
		this.handler = handler;
	}

	public void start() {
		running = true;
		new Thread(this, "QuoteStreamer").start();
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			// The 500 ms timeout lets the loop notice stop() even when no packets arrive. A
			// timeout just restarts the loop, so the stream ends at most about half a second after
			// stop().
			socket.setSoTimeout(500);
			QuoteSubscriber.subscribe(socket, code);
			byte[] buffer = new byte[2048];
			while (running) {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					continue;
				}
				// The text is decoded at once, so the next receive can reuse the buffer.
				String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
				QuoteData quote = parse(text);
				// running is checked again so that a quote which arrives just after stop() is
				// dropped.
				if (quote != null && running) {
					handler.obtainMessage(903, quote).sendToTarget();
					callback.onResult(text);
				}
			}
			// Reached only when the loop ends normally; after an exception no UNSUB is sent, only
			// message 900.
			QuoteSubscriber.unsubscribe(socket);
		} catch (Exception e) {
			Log.e("QuoteStreamer", "stream failed", e);
			handler.sendEmptyMessage(900);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/** {"code":..,"price":..,"time":unix seconds,"volume":..}; null when it is no quote or its price no number. */
	public static QuoteData parse(String text) {
		try {
			JSONObject json = new JSONObject(text);
			QuoteData quote = new QuoteData();
			quote.setCode(json.getString("code"));
			quote.setPrice(json.getString("price"));
			// Only checks that the price parses as a number; a failure here makes the whole quote
			// null.
			Double.parseDouble(quote.getPrice());
			quote.setTime(json.getString("time"));
			quote.setVolume(json.optString("volume", null));
			return quote;
		} catch (Exception e) {
			return null;
		}
	}
}
