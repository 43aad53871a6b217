package talvilin.core.dataaccess.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import talvilin.core.testsupport.Db;
import talvilin.core.testsupport.PersonBO;
import talvilin.core.testsupport.PersonVO;

class OneTableTest {

	@ParameterizedTest
	@ValueSource(strings = { "pg", "mysql", "sqlite" })
	void insertWritesTheRowAndReturnsItsGeneratedKey(String source) throws Exception {
		Db.person(source);
		Db.insertPerson(source, "ann", 30);
		PersonBO bo = Db.insertPerson(source, "bob", 40);
		assertEquals(2, bo.getBaseVO().getTypeInteger(PersonVO.ID).getValue());
		assertEquals(1, bo.getInsertCount());
		assertEquals(List.of("1|ann|30", "2|bob|40"), Db.rows(source, "select id, name, age from person order by id"));
	}

	@Test
	void findLoadsTheRowOfTheKeyAgainAndAgain() throws Exception {
		Db.person("pg");
		Db.insertPerson("pg", "ann", 30);
		Db.insertPerson("pg", "bob", 40);
		Db.insertPerson("pg", "cid", 50);
		PersonBO bo = new PersonBO();
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(3);
		bo.findBaseVO(null);
		assertEquals("cid", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		assertFalse(bo.getBaseVO().returnNull());
		// the same VO again, with another key (G13)
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(2);
		bo.findBaseVO(null);
		assertEquals("bob", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		assertEquals(40, bo.getBaseVO().getTypeInteger(PersonVO.AGE).getValue());
		// no such row (G14)
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(99);
		bo.findBaseVO(null);
		assertTrue(bo.getBaseVO().returnNull());
	}

	@Test
	void findWithSpecificFieldsReadsOnlyThoseAndLeavesTheVoUsable() throws Exception {
		Db.person("pg");
		Db.insertPerson("pg", "ann", 30);
		PersonBO bo = new PersonBO();
		bo.getBaseVO().getTypeInteger(PersonVO.ID).setValue(1);
		bo.findBaseVO(null, PersonVO.NAME);
		assertEquals("ann", bo.getBaseVO().getTypeString(PersonVO.NAME).getValue());
		// an unselected field can still be set (G25)
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.AGE, 31);
		bo.getBaseVO().setPropertyListValue(PersonBO.SET_BY_USER, PersonVO.ID, 1);
		bo.update(null);
		assertEquals(List.of("1|ann|31"), Db.rows("pg", "select id, name, age from person"));
	}
}
