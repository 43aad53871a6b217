/*
 * A business object for table book: the constructor binds it to a new BookVO, set fills title and
 * year as values set by the user, and toString prints the row as "id title (year)".
 */
package example;

import talvilin.core.dataaccess.base.BaseBO;

public class BookBO extends BaseBO {
	private static final long serialVersionUID = 1L;

	public BookBO() {
		super(new BookVO());
	}

	/**
	 * Takes the title first and the year second; fewer than two arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public BookBO set(Object... titleAndYear) {
		getBaseVO().setPropertyListValue(SET_BY_USER, BookVO.TITLE, titleAndYear[0]);
		getBaseVO().setPropertyListValue(SET_BY_USER, BookVO.YEAR, titleAndYear[1]);
		return this;
	}

	@Override
	public String toString() {
		return getBaseVO().getTypeInteger(BookVO.ID).getValue() + " " + getBaseVO().getTypeString(BookVO.TITLE).getValue() + " (" + getBaseVO().getTypeInteger(BookVO.YEAR).getValue() + ")";
	}
}
