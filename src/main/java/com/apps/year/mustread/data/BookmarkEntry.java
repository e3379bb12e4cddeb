/*
 * Immutable value for one saved bookmark: every field is set once in the constructor and is only
 * read back through the getters, so an entry never changes after it is built.
 */
package com.apps.year.mustread.data;

/**
 * One row of mark_table, in the column order MarkDatabase.getAllMarks reads.
 */
public final class BookmarkEntry {
	private final String id;
	private final String bookId;
	private final String bookName;
	private final String chapterId;
	private final String title;
	private final String position;
	private final String datas;

	/**
	 * All arguments are positional Strings in the same order as the fields, so swapping two of
	 * them at a call site still compiles but silently mixes up the values.
	 */
	public BookmarkEntry(String id, String bookId, String bookName,
			String chapterId, String title, String position, String datas,
			String unname, String chapters) {
		this.id = id;
		this.bookId = bookId;
		this.bookName = bookName;
		this.chapterId = chapterId;
		this.title = title;
		this.position = position;
		this.datas = datas;
	}

	public String getId() {
		return id;
	}

	public String getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getTitle() {
		return title;
	}

	public String getPosition() {
		return position;
	}

	public String getDatas() {
		return datas;
	}
}
