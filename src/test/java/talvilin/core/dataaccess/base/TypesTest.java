/*
 * Round-trips each supported column type through a business object's insert and find against
 * PostgreSQL and SQLite, and checks two things for each: the raw row text the database returns,
 * and the typed value read back into the value object. Each test first drops and recreates its
 * table through Db.exec or Db.person, so no test depends on rows left by another. Values are set
 * on the BO's BaseVO before insert is called. A fresh BO then sets only its id and calls
 * findBaseVO, which loads the rest of the row.
 */
package talvilin.core.dataaccess.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.sql.rowset.serial.SerialBlob;

import org.junit.jupiter.api.Test;

import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.DocVO;
import talvilin.core.testsupport.ItemBO;
import talvilin.core.testsupport.ItemVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class TypesTest {

	@Test
	void eachColumnTypeIsWrittenAndReadBack() throws Exception {
		// Recreating the table restarts the serial key, so the inserted row gets id 1, which the
		// find below relies on.
		Db.exec("pg", "drop table if exists item", ItemVO.DDL);
		// The date is parsed with no time part, and the read-back assertion compares the whole
		// Date, so the stored day must come back at local midnight.
		Date made = new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29");
		ItemBO bo = new ItemBO();
		BaseVO vo = bo.getBaseVO();
		vo.setPropertyListValue(2, ItemVO.NAME, "lamp");
		vo.setPropertyListValue(2, ItemVO.NOTE, "a long note");
		vo.setPropertyListValue(2, ItemVO.QTY, 7);
		vo.setPropertyListValue(2, ItemVO.BIG, 12345678901L);
		vo.setPropertyListValue(2, ItemVO.SMALL, (short) 3);
		vo.setPropertyListValue(2, ItemVO.PRICE, new BigDecimal("19.99"));
		vo.setPropertyListValue(2, ItemVO.RATIO, 0.25d);
		vo.setPropertyListValue(2, ItemVO.WEIGHT, 1.5f);
		vo.setPropertyListValue(2, ItemVO.ACTIVE, true);
		vo.setPropertyListValue(2, ItemVO.MADE, made);
		vo.setPropertyListValue(2, ItemVO.DATA, new byte[] { 1, 2, 3 });
		vo.setPropertyListValue(2, ItemVO.PIC, new SerialBlob(new byte[] { 4, 5 }));
		bo.insert(null);
		// The raw text joins the columns with a bar and shows how each value was stored: the
		// boolean as t, and the byte array and blob in PostgreSQL's hex text form.
		assertEquals(List.of("lamp|a long note|7|12345678901|3|19.99|0.25|1.5|t|2024-02-29|\\x010203|\\x0405|1"),
				Db.rows("pg", "select * from item"));

		ItemBO found = new ItemBO();
		// Only the id is set before the find, and the find fills every other property from the
		// matching row.
		found.getBaseVO().getTypeInteger(ItemVO.ID).setValue(1);
		found.findBaseVO(null);
		BaseVO f = found.getBaseVO();
		assertEquals("lamp", f.getTypeString(ItemVO.NAME).getValue());
		assertEquals("a long note", f.getTypeText(ItemVO.NOTE).getValue());
		assertEquals(7, f.getTypeInteger(ItemVO.QTY).getValue());
		assertEquals(12345678901L, f.getTypeLong(ItemVO.BIG).getValue());
		// The generic get returns a boxed value, and equality between boxed numbers needs the same
		// class, so the expected literals are a Short here and a Double below.
		assertEquals((short) 3, found.get(ItemVO.SMALL));
		assertEquals(new BigDecimal("19.99"), f.getTypeBigDecimal(ItemVO.PRICE).getValue());
		assertEquals(0.25d, found.get(ItemVO.RATIO));
		assertEquals(1.5f, f.getTypeFloat(ItemVO.WEIGHT).getValue());
		assertEquals(true, f.getTypeBoolean(ItemVO.ACTIVE).getValue());
		assertEquals(made, f.getTypeDate(ItemVO.MADE).getValue());
		assertArrayEquals(new byte[] { 1, 2, 3 }, f.getTypeByteArray(ItemVO.DATA).getValue());
		// Blob.getBytes counts positions from 1, so (1, 2) reads both stored bytes.
		assertArrayEquals(new byte[] { 4, 5 }, f.getTypeBlob(ItemVO.PIC).getValue().getBytes(1, 2));
	}

	@Test
	void anUnsetFloatIsLeftOutOfTheInsert() throws Exception {
		Db.exec("pg", "drop table if exists item", ItemVO.DDL);
		ItemBO bo = new ItemBO();
		bo.getBaseVO().setPropertyListValue(2, ItemVO.NAME, "lamp");
		bo.insert(null);
		// The weight column reads null rather than 0, so an unset float is not written as a
		// default value.
		assertEquals(List.of("lamp|null"), Db.rows("pg", "select name, weight from item"));
	}

	@Test
	void sqliteBlobsAreWrittenAndReadBack() throws Exception {
		// The PostgreSQL DDL is reused for SQLite by swapping bytea for blob and serial for
		// integer, so those words must stay spelled that way in ItemVO.DDL.
		Db.exec("sqlite", "drop table if exists item", ItemVO.DDL.replace("bytea", "blob").replace("serial", "integer"));
		// The string argument selects the SQLite source in place of the default one.
		ItemBO bo = new ItemBO("sqlite");
		bo.getBaseVO().setPropertyListValue(2, ItemVO.DATA, new byte[] { 1, 2, 3 });
		bo.getBaseVO().setPropertyListValue(2, ItemVO.PIC, new SerialBlob(new byte[] { 4, 5 }));
		bo.insert(null);
		ItemBO found = new ItemBO("sqlite");
		found.getBaseVO().getTypeInteger(ItemVO.ID).setValue(1);
		found.findBaseVO(null);
		assertArrayEquals(new byte[] { 1, 2, 3 }, found.getBaseVO().getTypeByteArray(ItemVO.DATA).getValue());
		assertArrayEquals(new byte[] { 4, 5 }, found.getBaseVO().getTypeBlob(ItemVO.PIC).getValue().getBytes(1, 2));
	}

	@Test
	void postgresArraysAreWrittenAndReadAndTsvectorIsRead() throws Exception {
		// The row is written with plain SQL, so the reads of the arrays and the tsvector are
		// tested apart from the BO's own writes.
		Db.exec("pg", "drop table if exists doc", "create table doc (id int primary key, tags text[], nums int[], words tsvector)",
				"insert into doc values (1, '{red,green}', '{4,5,6}', to_tsvector('simple', 'fat cats'))");
		DocVO.DocBO bo = new DocVO.DocBO();
		bo.getBaseVO().getTypeInteger(DocVO.ID).setValue(1);
		bo.findBaseVO(null);
		assertArrayEquals(new String[] { "red", "green" }, bo.getBaseVO().getTypeStringArray(DocVO.TAGS).getValue());
		assertArrayEquals(new int[] { 4, 5, 6 }, bo.getBaseVO().getTypeIntegerArray(DocVO.NUMS).getValue());
		// With the simple configuration, to_tsvector lists each lexeme in sorted order with its
		// word position; the text is trimmed before the comparison.
		assertEquals("'cats':2 'fat':1", bo.getVectorArrayAsString(DocVO.WORDS).trim());
		// the arrays are written; the unset tsvector is left out
		DocVO.DocBO written = new DocVO.DocBO();
		written.getBaseVO().setPropertyListValue(2, DocVO.ID, 2);
		written.getBaseVO().setPropertyListValue(2, DocVO.TAGS, new String[] { "blue" });
		written.getBaseVO().setPropertyListValue(2, DocVO.NUMS, new int[] { 7, 8 });
		written.insert(null);
		// Both arrays come back in PostgreSQL's brace text form.
		assertEquals(List.of("{blue}|{7,8}|null"), Db.rows("pg", "select tags, nums, words from doc where id = 2"));
	}

	@Test
	void sqliteDatesStoredAsTextComeBackAsDates() throws Exception {
		Db.person("sqlite");
		Date born = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-17");
		PersonBO bo = new PersonBO("sqlite");
		bo.getBaseVO().setPropertyListValue(2, PersonVO.NAME, "ann");
		bo.getBaseVO().setPropertyListValue(2, PersonVO.BORN, born);
		bo.insert(null);
		PersonBO found = new PersonBO("sqlite");
		found.getBaseVO().getTypeInteger(PersonVO.ID).setValue(1);
		found.findBaseVO(null);
		assertEquals(born, found.getBaseVO().getTypeDate(PersonVO.BORN).getValue());
		// a NULL date reads back as null, on a find and in an aggregate
		Db.exec("sqlite", "update person set born = null");
		found.findBaseVO(null);
		assertEquals(null, found.getBaseVO().getTypeDate(PersonVO.BORN).getValue());
		PersonBO latest = new PersonBO("sqlite");
		// max over a column holding only NULL yields NULL, which is stored under the attribute
		// name max.
		latest.findBaseVO(null, new FieldDescriptor(PersonVO.BORN).max());
		assertEquals(null, latest.getBaseVO().getAttribute("max"));
	}
}
