/*
 * Keeps an in-memory index of entries, rebuilt from an append-only journal. open replays the
 * journal or writes a new one. get returns streams on an entry's clean files. edit hands out an
 * Editor that writes .tmp files until commit renames them into place and logs CLEAN. The entries,
 * size, pendingCount and writer fields are guarded by the instance lock, and eviction and journal
 * rewriting are queued on one background thread through flushTask. Use the cache only between open
 * and close.
 */
package com.quaranor.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Size-bounded disk cache in one directory. Each key holds valueCount files ("key.0", "key.1",
 * ...); a journal of CLEAN/DIRTY/REMOVE/READ lines records the entries, their write time and
 * lengths, and the access order used to evict the least recently used entries. An entry older
 * than the expiry (ms, 0 = never) is dropped when read. FlushTask trims the store and rewrites a
 * journal grown too long.
 */
public final class SyncSession implements Closeable {
	/**
	 * The journal's first header line. If it differs, readJournal throws and open wipes the
	 * directory.
	 */
	private static final String MAGIC = "com.quaranor.cache.SyncSession";

	private final File directory;
	private final File journalFile;
	private final File journalTmp;
	private final int appVersion;
	private final int valueCount;
	private final long maxSize;
	private final long expiry;
	/**
	 * Total of the recorded lengths of every live entry's clean files. completeEdit adds the
	 * change and remove subtracts, so disk use is tracked without stat calls.
	 */
	private long size = 0;
	/**
	 * Access order (third argument true): every get, including the replay in readJournalLine,
	 * moves a key to the end, so the first key is the least recently used and prepare evicts it
	 * first.
	 */
	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
	/**
	 * Core size 0, one thread at most and an unbounded queue: flush tasks run one after another on
	 * a thread that ends after 60 s idle.
	 */
	private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 60L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	private final FlushTask flushTask = new FlushTask(this);

	/** The journal writer; null once closed. */
	Writer writer;
	/** Journal lines written that no longer describe a live entry. */
	int pendingCount;

	private SyncSession(File directory, int appVersion, int valueCount, long maxSize, long expiry) {
		this.directory = directory;
		this.journalFile = new File(directory, "journal");
		this.journalTmp = new File(directory, "journal.tmp");
		this.appVersion = appVersion;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
		this.expiry = expiry;
	}

	/**
	 * A maxSize or valueCount of 0 throws before the disk is touched; expiryMs is widened into the
	 * long expiry.
	 */
	public static SyncSession open(File directory, int appVersion, int valueCount, long maxSize,
			int expiryMs) throws IOException {
		if (maxSize <= 0 || valueCount <= 0) {
			throw new IllegalArgumentException("maxSize and valueCount must be positive");
		}
		SyncSession cache = new SyncSession(directory, appVersion, valueCount, maxSize, expiryMs);
		// An existing journal is replayed and then appended to. Any IOException from the header
		// check or a bad line makes the store start empty.
		if (cache.journalFile.exists()) {
			try {
				cache.readJournal();
				cache.writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(cache.journalFile, true), "US-ASCII"));
				return cache;
			} catch (IOException e) {
				// A damaged journal: start over with an empty store.
				cache.delete();
				// delete finds writer still null here, so close returns at once and only the files
				// are removed; a new instance replaces the half-filled one.
				cache = new SyncSession(directory, appVersion, valueCount, maxSize, expiryMs);
			}
		}
		// For a new or wiped store, the directory is created and commit writes a header-only
		// journal and opens the writer.
		directory.mkdirs();
		cache.commit();
		return cache;
	}

	private void readJournal() throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(journalFile), "US-ASCII"));
		try {
			// The header is MAGIC, appVersion, valueCount and an empty line, so changing
			// appVersion or valueCount throws away the whole store.
			if (!MAGIC.equals(reader.readLine())
					|| !String.valueOf(appVersion).equals(reader.readLine())
					|| !String.valueOf(valueCount).equals(reader.readLine())
					|| !"".equals(reader.readLine())) {
				throw new IOException("unexpected journal header");
			}
			int lines = 0;
			String line;
			while ((line = reader.readLine()) != null) {
				readJournalLine(line);
				lines++;
			}
			// Every line beyond one per live entry is stale; for example, 10 lines leaving 3
			// entries gives pendingCount 7.
			pendingCount = lines - entries.size();
		} finally {
			reader.close();
		}
		// A journal.tmp left by an interrupted commit is dropped; the journal just read is the one
		// kept.
		journalTmp.delete();
		// Entries left DIRTY by an interrupted edit are thrown away.
		Iterator<Entry> it = entries.values().iterator();
		while (it.hasNext()) {
			Entry entry = it.next();
			if (entry.currentEditor == null) {
				for (int i = 0; i < valueCount; i++) {
					size += entry.lengths[i];
				}
			} else {
				for (int i = 0; i < valueCount; i++) {
					entry.cleanFile(i).delete();
					entry.dirtyFile(i).delete();
				}
				it.remove();
			}
		}
	}

	private void readJournalLine(String line) throws IOException {
		// A line reads as verb, key, then fields; validateKey bars spaces from keys, so the key is
		// always parts[1].
		String[] parts = line.split(" ");
		if (parts.length < 2) {
			throw new IOException("bad journal line: " + line);
		}
		String key = parts[1];
		if (parts[0].equals("REMOVE")) {
			// REMOVE forgets the key; a later line for the same key starts a new entry.
			entries.remove(key);
			return;
		}
		Entry entry = entries.get(key);
		if (entry == null) {
			entry = new Entry(key);
			entries.put(key, entry);
		}
		// With valueCount 2, "CLEAN k 5000 120 45" has 5 parts (3 + 2), giving time 5000 and
		// lengths 120 and 45. A CLEAN line of any other length reaches the last branch and throws.
		if (parts[0].equals("CLEAN") && parts.length == 3 + valueCount) {
			entry.readable = true;
			entry.currentEditor = null;
			try {
				entry.time = Long.parseLong(parts[2]);
				for (int i = 0; i < valueCount; i++) {
					entry.lengths[i] = Long.parseLong(parts[3 + i]);
				}
			} catch (NumberFormatException e) {
				throw new IOException("bad journal line: " + line);
			}
		} else if (parts[0].equals("DIRTY")) {
			// A DIRTY line with no later CLEAN or REMOVE leaves this editor set, and readJournal
			// then deletes the entry.
			entry.currentEditor = new Editor(entry);
		} else if (!parts[0].equals("READ")) {
			// READ needs no action, because the entries.get above already moved the key to the
			// most recently used end.
			throw new IOException("bad journal line: " + line);
		}
	}

	/**
	 * Writes a fresh journal holding only the live entries, then reopens the writer on it.
	 */
	synchronized void commit() throws IOException {
		// The append writer is closed first, so nothing goes into the journal while it is being
		// replaced.
		if (writer != null) {
			writer.close();
		}
		Writer out = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(journalTmp), "US-ASCII"));
		try {
			out.write(MAGIC + "\n" + appVersion + "\n" + valueCount + "\n\n");
			for (Entry entry : entries.values()) {
				// Entries under edit are saved as DIRTY, so a reopen discards them.
				if (entry.currentEditor != null) {
					out.write("DIRTY " + entry.key + "\n");
				} else {
					out.write("CLEAN " + entry.key + entry.describe() + "\n");
				}
			}
		} finally {
			out.close();
		}
		// The new journal is complete in journal.tmp before the old one is deleted and the temp
		// file renamed into its place.
		if (journalFile.exists() && !journalFile.delete()) {
			throw new IOException("cannot replace " + journalFile);
		}
		if (!journalTmp.renameTo(journalFile)) {
			throw new IOException("cannot rename " + journalTmp);
		}
		writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(journalFile, true), "US-ASCII"));
	}

	/**
	 * Returns the entry's values, or null when it is missing, still being written or expired.
	 */
	public synchronized Snapshot get(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		Entry entry = entries.get(key);
		// A key being created is not readable until its first successful commit.
		if (entry == null || !entry.readable) {
			return null;
		}
		// Expired entries are removed as soon as they are looked up, which also logs REMOVE.
		if (isExpired(entry)) {
			remove(key);
			return null;
		}
		// All valueCount streams are opened before returning, so a Snapshot has one per index; the
		// caller owns them and must close the Snapshot.
		InputStream[] ins = new InputStream[valueCount];
		try {
			for (int i = 0; i < valueCount; i++) {
				ins[i] = new FileInputStream(entry.cleanFile(i));
			}
		} catch (FileNotFoundException e) {
			// A file deleted behind the cache's back reads as a miss.
			for (InputStream in : ins) {
				if (in != null) {
					in.close();
				}
			}
			return null;
		}
		// The READ line records access order for the next open; it is appended without a flush,
		// unlike DIRTY.
		pendingCount++;
		writer.append("READ " + key + "\n");
		if (needsFlush()) {
			executor.submit(flushTask);
		}
		return new Snapshot(ins);
	}

	/**
	 * Returns an editor for the key, or null when another edit of it is in progress.
	 */
	public synchronized Editor edit(String key) throws IOException {
		checkNotClosed();
		validateKey(key);
		Entry entry = entries.get(key);
		// A new key goes in as a non-readable entry, hidden from get until committed.
		if (entry == null) {
			entry = new Entry(key);
			entries.put(key, entry);
		} else if (entry.currentEditor != null) {
			return null;
		}
		Editor editor = new Editor(entry);
		entry.currentEditor = editor;
		// DIRTY is flushed at once, so after a crash mid-edit readJournal sees the unfinished edit
		// and deletes its files.
		writer.write("DIRTY " + key + "\n");
		writer.flush();
		return editor;
	}

	private synchronized void completeEdit(Editor editor, boolean success) throws IOException {
		Entry entry = editor.entry;
		// An editor that has already completed or been replaced cannot complete again.
		if (entry.currentEditor != editor) {
			throw new IllegalStateException();
		}
		if (success && !entry.readable) {
			// A new entry must get every value.
			for (int i = 0; i < valueCount; i++) {
				if (!entry.dirtyFile(i).exists()) {
					success = false;
				}
			}
		}
		// Example: valueCount 2 and an existing entry where only value 1 was rewritten keeps its
		// old file 0; if value 1 went from 100 to 40 bytes, size drops by 60.
		for (int i = 0; i < valueCount; i++) {
			File dirty = entry.dirtyFile(i);
			if (success && dirty.exists()) {
				File clean = entry.cleanFile(i);
				clean.delete();
				// The old clean file is deleted first, since renameTo may fail when its target
				// exists.
				dirty.renameTo(clean);
				long length = clean.length();
				size += length - entry.lengths[i];
				entry.lengths[i] = length;
			} else {
				dirty.delete();
			}
		}
		pendingCount++;
		entry.currentEditor = null;
		// An aborted edit keeps an entry that was readable before, with its old time; only a
		// brand-new entry that fails is removed.
		if (entry.readable || success) {
			entry.readable = true;
			if (success) {
				entry.time = System.currentTimeMillis();
			}
			writer.write("CLEAN " + entry.key + entry.describe() + "\n");
		} else {
			entries.remove(entry.key);
			writer.write("REMOVE " + entry.key + "\n");
		}
		writer.flush();
		// Eviction runs in the background, so size can stay above maxSize until flushTask runs.
		if (size > maxSize || needsFlush()) {
			executor.submit(flushTask);
		}
	}

	private synchronized boolean remove(String key) throws IOException {
		Entry entry = entries.get(key);
		// Returns false for an unknown key or one under edit, so an entry that is being written is
		// never evicted.
		if (entry == null || entry.currentEditor != null) {
			return false;
		}
		for (int i = 0; i < valueCount; i++) {
			File file = entry.cleanFile(i);
			if (file.exists() && !file.delete()) {
				throw new IOException("failed to delete " + file);
			}
			size -= entry.lengths[i];
			entry.lengths[i] = 0;
		}
		pendingCount++;
		writer.append("REMOVE " + key + "\n");
		entries.remove(key);
		if (needsFlush()) {
			executor.submit(flushTask);
		}
		return true;
	}

	private boolean isExpired(Entry entry) {
		// Example: expiry 60000 and an entry committed 90000 ms ago gives 90000 > 60000, so it is
		// expired.
		return expiry > 0 && System.currentTimeMillis() - entry.time > expiry;
	}

	/**
	 * Drops expired entries, then the least recently used ones until the store fits maxSize.
	 */
	void prepare() throws IOException {
		// Keys are collected first because remove changes entries, which would break this loop.
		ArrayList<String> expired = new ArrayList<String>();
		for (Entry entry : entries.values()) {
			if (entry.readable && isExpired(entry)) {
				expired.add(entry.key);
			}
		}
		for (String key : expired) {
			remove(key);
		}
		// Evicts from the least recently used end and stops at an entry under edit, so the store
		// can stay above maxSize until that edit completes.
		while (size > maxSize && !entries.isEmpty()) {
			Map.Entry<String, Entry> eldest = entries.entrySet().iterator().next();
			if (!remove(eldest.getKey())) {
				break;
			}
		}
	}

	/**
	 * The journal is rewritten once its stale lines reach 2000 and outnumber the live entries.
	 */
	boolean needsFlush() {
		// Example: 2500 stale lines with 3000 live entries gives false; 2500 with 1000 entries
		// gives true.
		return pendingCount >= 2000 && pendingCount >= entries.size();
	}

	public synchronized boolean isClosed() {
		return writer == null;
	}

	/**
	 * Runs first in get, edit and flush, so a closed cache fails with IllegalStateException.
	 */
	private void checkNotClosed() {
		if (writer == null) {
			throw new IllegalStateException("cache is closed");
		}
	}

	public synchronized void flush() throws IOException {
		checkNotClosed();
		prepare();
		writer.flush();
	}

	public synchronized void close() throws IOException {
		if (writer == null) {
			return;
		}
		// A copy is looped over because aborting a new entry's edit removes it from entries.
		for (Entry entry : new ArrayList<Entry>(entries.values())) {
			if (entry.currentEditor != null) {
				completeEdit(entry.currentEditor, false);
			}
		}
		prepare();
		writer.close();
		writer = null;
	}

	/**
	 * Closes the cache and deletes every file in its directory.
	 */
	public void delete() throws IOException {
		close();
		// listFiles returns null when the directory does not exist, leaving nothing to delete.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.delete()) {
					throw new IOException("failed to delete " + file);
				}
			}
		}
	}

	private void validateKey(String key) {
		// Keys go into space-separated, newline-ended journal lines, so a space or line break
		// would split or end a line.
		if (key.length() == 0 || key.contains(" ") || key.contains("\n") || key.contains("\r")) {
			throw new IllegalArgumentException("keys must not be empty or contain spaces or newlines: \"" + key + "\"");
		}
	}

	/**
	 * The values of one entry as read when it was looked up.
	 */
	public final class Snapshot implements Closeable {
		private final InputStream[] ins;

		private Snapshot(InputStream[] ins) {
			this.ins = ins;
		}

		/**
		 * index runs from 0 to valueCount - 1; the stream stays open until close.
		 */
		public InputStream getInputStream(int index) {
			return ins[index];
		}

		public void close() throws IOException {
			for (InputStream in : ins) {
				in.close();
			}
		}
	}

	/**
	 * Writes the values of one entry; they become visible on commit().
	 */
	public final class Editor {
		final Entry entry;

		private Editor(Entry entry) {
			this.entry = entry;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			synchronized (SyncSession.this) {
				if (entry.currentEditor != this) {
					throw new IllegalStateException();
				}
				// Each call opens key.index.tmp afresh and truncates earlier writes; nothing is
				// visible until commit renames it.
				return new FileOutputStream(entry.dirtyFile(index));
			}
		}

		public void commit() throws IOException {
			completeEdit(this, true);
		}
	}

	private final class Entry {
		final String key;
		/**
		 * One length per value, sized by the outer valueCount; size is the sum of these.
		 */
		final long[] lengths = new long[valueCount];
		/**
		 * True once any edit of this key has committed, and still true after later aborted edits.
		 */
		boolean readable;
		/**
		 * Milliseconds of the last successful commit, restored from the journal; isExpired
		 * measures from it.
		 */
		long time;
		/**
		 * Non-null while an edit is open; edit and remove refuse the entry meanwhile.
		 */
		Editor currentEditor;

		Entry(String key) {
			this.key = key;
		}

		/** " time len0 len1 ..." as written after the key on a CLEAN line. */
		String describe() {
			StringBuilder sb = new StringBuilder();
			sb.append(' ').append(time);
			for (long length : lengths) {
				sb.append(' ').append(length);
			}
			return sb.toString();
		}

		File cleanFile(int i) {
			return new File(directory, key + "." + i);
		}

		File dirtyFile(int i) {
			return new File(directory, key + "." + i + ".tmp");
		}
	}
}
