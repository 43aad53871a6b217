/*
 * Checks zero handling and two-decimal rounding in BigDecimalUtil.
 */
package talvilin.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class BigDecimalUtilTest {

	@Test
	void zeroAtAnyScaleAndMoreThanTwoDecimals() throws Exception {
		assertEquals("", BigDecimalUtil.printNonZero("0.00"));
		assertTrue(BigDecimalUtil.equalsZero(new BigDecimal("0.0")));
		assertEquals("1.24", BigDecimalUtil.print("1.235"));
		// assertEquals relies on BigDecimal.equals, which compares scale, so parse must return
		// exactly 1.23 with a scale of two.
		assertEquals(new BigDecimal("1.23"), BigDecimalUtil.parse("1.234"));
	}
}
