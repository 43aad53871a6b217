package talvilin.core.dataaccess.base;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.DocVO;
import talvilin.core.testsupport.ItemBO;
import talvilin.core.testsupport.ItemVO;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class TypesTest {

	@Test
	void eachColumnTypeIsWrittenAndReadBack() throws Exception {
		Db.exec("pg", "drop table if exists item", ItemVO.DDL);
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
		bo.insert(null);
		assertEquals(List.of("lamp|a long note|7|12345678901|3|19.99|0.25|1.5|t|2024-02-29|\\x010203|1"),
				Db.rows("pg", "select * from item"));

		ItemBO found = new ItemBO();
		found.getBaseVO().getTypeInteger(ItemVO.ID).setValue(1);
		found.findBaseVO(null);
		BaseVO f = found.getBaseVO();
		assertEquals("lamp", f.getTypeString(ItemVO.NAME).getValue());
		assertEquals("a long note", f.getTypeText(ItemVO.NOTE).getValue());
		assertEquals(7, f.getTypeInteger(ItemVO.QTY).getValue());
		assertEquals(12345678901L, f.getTypeLong(ItemVO.BIG).getValue());
		assertEquals((short) 3, found.get(ItemVO.SMALL));
		assertEquals(new BigDecimal("19.99"), f.getTypeBigDecimal(ItemVO.PRICE).getValue());
		assertEquals(0.25d, found.get(ItemVO.RATIO));
		assertEquals(1.5f, f.getTypeFloat(ItemVO.WEIGHT).getValue());
		assertEquals(true, f.getTypeBoolean(ItemVO.ACTIVE).getValue());
		assertEquals(made, f.getTypeDate(ItemVO.MADE).getValue());
		assertArrayEquals(new byte[] { 1, 2, 3 }, f.getTypeByteArray(ItemVO.DATA).getValue());
	}

	@Test
	void postgresArraysAndTsvectorAreRead() throws Exception {
		Db.exec("pg", "drop table if exists doc", "create table doc (id int primary key, tags text[], nums int[], words tsvector)",
				"insert into doc values (1, '{red,green}', '{4,5,6}', to_tsvector('simple', 'fat cats'))");
		DocVO.DocBO bo = new DocVO.DocBO();
		bo.getBaseVO().getTypeInteger(DocVO.ID).setValue(1);
		bo.findBaseVO(null);
		assertArrayEquals(new String[] { "red", "green" }, bo.getBaseVO().getTypeStringArray(DocVO.TAGS).getValue());
		assertArrayEquals(new int[] { 4, 5, 6 }, bo.getBaseVO().getTypeIntegerArray(DocVO.NUMS).getValue());
		assertEquals("'cats':2 'fat':1", bo.getVectorArrayAsString(DocVO.WORDS).trim());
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
	}
}
