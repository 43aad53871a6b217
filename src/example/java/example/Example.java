/*
 * Runs one pass over table book. It creates the table if needed and empties it, then inserts two
 * books, finds one by its key and searches by year. Last it updates one book, deletes the other
 * and prints the state after each step.
 */
package example;

import java.sql.Connection;

import talvilin.core.dataaccess.base.enumeration.Exp;
import talvilin.core.dataaccess.connection.DatabaseConnection;
import talvilin.core.dispatcher.SearchDispatcher;

/**
 * A caller of the library: inserts, finds, searches, updates and deletes rows of table book.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// The try-with-resources closes this raw connection before any of the library's calls run.
		try (Connection conn = DatabaseConnection.getConnection(BookVO.PG)) {
			conn.createStatement().execute("create table if not exists book (id serial primary key, title varchar(80), year int)");
			// restart identity resets the serial, so on every run Dune gets id 1 and Neuromancer
			// gets id 2.
			conn.createStatement().execute("truncate table book restart identity");
		}

		BookBO dune = new BookBO().set("Dune", 1965);
		dune.insert(null);
		new BookBO().set("Neuromancer", 1984).insert(null);
		System.out.println("inserted: " + dune);

		// insert stored the generated key in dune's VO, and it is read back here.
		int duneId = dune.getBaseVO().getTypeInteger(BookVO.ID).getValue();
		BookBO found = new BookBO();
		found.getBaseVO().getTypeInteger(BookVO.ID).setValue(duneId);
		found.findBaseVO(null);
		System.out.println("found by key: " + found);

		BookBO finder = new BookBO();
		finder.setFinder(BookVO.YEAR, Exp.GREATER_THAN, 1970);
		// Only Neuromancer (1984) passes year > 1970; Dune (1965) does not.
		System.out.println("searched for year > 1970: " + new SearchDispatcher(finder).search().getResults());

		BookBO update = new BookBO().set("Dune", 1966);
		// The key is set after set(), so the update targets Dune's row and its year becomes 1966.
		update.getBaseVO().setPropertyListValue(BookBO.SET_BY_USER, BookVO.ID, duneId);
		update.update(null);
		BookBO delete = new BookBO();
		delete.setFinder(BookVO.TITLE, Exp.EQUALS, "Neuromancer");
		delete.delete(null);
		System.out.println("after update and delete: " + new SearchDispatcher(new BookBO()).search().getResults());
	}
}
