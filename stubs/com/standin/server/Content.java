/*
 * Part of the stand-in server (see StandInServer): the small pictures, downloads and pages it
 * serves for the URLs it hands out. Pictures are PNGs built here byte by byte.
 */
package com.standin.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Content {
	private Content() {
	}

	/** a 48x48 PNG: a solid colour taken from the name, with a lighter frame */
	public static byte[] png(String name) {
		int size = 48;
		int rgb = name.hashCode() & 0x7f7f7f | 0x202020;
		int frame = rgb | 0x808080;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				int c = x < 3 || y < 3 || x >= size - 3 || y >= size - 3 ? frame : rgb;
				raw.write(c >> 16 & 0xff);
				raw.write(c >> 8 & 0xff);
				raw.write(c & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			packed.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(size);
			d.writeInt(size);
			d.write(new byte[] { 8, 2, 0, 0, 0 }); // 8 bit, RGB
			chunk(png, "IHDR", ihdr.toByteArray());
			chunk(png, "IDAT", packed.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** a download body of the given size (a zip-like header, then a repeating pattern) */
	public static byte[] file(int size) {
		byte[] b = new byte[Math.max(0, size)];
		byte[] head = { 'P', 'K', 3, 4 };
		for (int i = 0; i < b.length; i++) {
			b[i] = i < head.length ? head[i] : (byte) (i * 31 + 7);
		}
		return b;
	}

	public static String page(String title, String text) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
	}
}
