/*
 * Loads a resource pack into memory and serves its entries by name. The stream holds an int count,
 * then a UTF name and int size for each entry, then the entries' bytes back to back. InitPack
 * reads the header, works out each entry's offset into body, and reads everything that remains
 * into body.
 */
package lx.game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import lx.game.core.GameMain;

public class FilePack {
	/**
	 * Refers to the most recently constructed pack.
	 */
	public static FilePack ins;
	public String[] fileName;
	public int[] fileSize;
	public byte[][] fileData;
	public int fileNum;
	public int[] offSet;
	public int handSize;
	public InputStream in;
	/** the bytes after the header, where offSet points */
	public byte[] body;

	public FilePack(String packName) {
		ins = this;
		InitPack(packName);
	}

	public final void InitPack(String packPath) {
		this.in = Win.LoadRes(packPath);
		int startInfex;
		if (this.in != null)
			try {
				DataInputStream dis = new DataInputStream(this.in);
				this.fileNum = dis.readInt();
				this.fileName = new String[this.fileNum];
				this.fileSize = new int[this.fileNum];
				this.fileData = new byte[this.fileNum][];
				this.offSet = new int[this.fileNum];
				int maxOffx = 0;
				for (int i = 0; i < this.fileName.length; i++) {
					this.fileName[i] = dis.readUTF();
					this.fileSize[i] = dis.readInt();
					maxOffx += this.fileSize[i];
				}
				// The entries are taken to fill the end of the stream, so bytes left minus their
				// total size is the first offset in body. For example, 150 bytes left with sizes
				// 100 and 50 give offsets 0 and 100.
				startInfex = this.in.available() - maxOffx;
				for (int i = 0; i < this.offSet.length; i++) {
					this.offSet[i] = startInfex;
					startInfex += this.fileSize[i];
				}
				this.body = new byte[this.in.available()];
				dis.readFully(this.body);
				dis.close();

			} catch (IOException ex) {
				// A read error is only logged, and the fields keep whatever was set before it.
				GameMain.dy(ex.toString());
			}
	}

	/**
	 * Matches only the part after the last '/' and returns a new copy of the first entry with that
	 * name, or null if none matches.
	 */
	public byte[] GetFile(String fName) {
		int idx = fName.lastIndexOf('/');
		String s = fName.substring(idx + 1);

		byte[] bs = null;

		for (int i = 0; i < this.fileName.length; i++) {
			if (this.fileName[i].equals(s)) {
				bs = new byte[this.fileSize[i]];
				System.arraycopy(this.body, this.offSet[i], bs, 0, bs.length);
				break;
			}
		}
		return bs;
	}

	/**
	 * Unlike GetFile, this compares the full name without stripping a path; 0 also means not
	 * found.
	 */
	public final int GetFileSize(String fName) {
		int i;
		for (i = 0; i < this.fileName.length; i++) {
			if (this.fileName[i].equals(fName)) {
				return this.fileSize[i];
			}
		}
		return 0;
	}
}
