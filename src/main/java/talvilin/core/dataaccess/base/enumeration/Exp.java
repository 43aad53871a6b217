/*
 * Defines SQL tokens whose toString gives each one's text, plus static helpers that assemble query
 * fragments from them. The helpers build two kinds of result. StringLiteral results hold finished
 * SQL text, with string values in single quotes and inner single quotes doubled. Object[] results
 * are token sequences, an operator followed by LEFT_PARENTHESIS, the arguments and
 * RIGHT_PARENTHESIS, which Expression objects take as input. The SUBSTRING text and field wrapping
 * consult DatabaseType on every call, so their output follows the database type configured at the
 * time.
 */
package talvilin.core.dataaccess.base.enumeration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import talvilin.core.constants.DatabaseType;
import talvilin.core.dataaccess.base.BaseBO;
import talvilin.core.dataaccess.base.descriptor.ArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.Expression;
import talvilin.core.dataaccess.base.descriptor.FieldDescriptor;
import talvilin.core.dataaccess.base.descriptor.IntegerArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringArrayDescriptor;
import talvilin.core.dataaccess.base.descriptor.StringLiteral;
import talvilin.core.dataaccess.base.helper.ArrayUtil;
import talvilin.core.util.ReflectionUtil;
import talvilin.core.util.TextUtil;

public enum Exp {
	ALL, AND, OR, ABS, ANY, AVG, COMMA, COUNT, CURRENT, TODAY, SEMICOLON, DATE, DATEADD, DAY, YEAR, QUARTER, DISTINCT, UNIQUE, GETDATE, HAVING, EQUALS, EMPTY_STRING, NOT_EQUALS, IN, NOT_IN, NOT, BETWEEN, EXISTS, EXTEND, NOT_EXISTS, BITWISE_AND, BITWISE_OR, BITWISE_EXCLUSIVE_OR, GREATER_THAN, GREATER_THAN_OR_EQUAL_TO, LESS_THAN, LESS_THAN_OR_EQUAL_TO, IS_NULL, IS_NOT_NULL, LIKE, LEN, MINUS, SUBTRACT, MIN, MATCHES, MAX, PLUS, ADD, DIVIDE, MULTIPLY, MODULO, LEFT_PARENTHESIS, RIGHT_PARENTHESIS, UPPER, LOWER, TRIM, LEFT_BRACKET, RIGHT_BRACKET, SINGLE_QUOTE, SUM, TO_CHAR, TO_DATE, SUBSTRING, SOME, AND_EQUALS, SUBTRACT_EQUALS, MULIPLY_EQUALS, DIVIDE_EQUALS, MODULO_EQUALS, BITWISE_AND_EQUALS, BITWISE_EXCLUSIVE_EQUALS, BITWISE_OR_EQUALS;

	/**
	 * Binary operators and keywords are padded on both sides so tokens can be joined directly,
	 * e.g. " = ". Function names carry only a leading space, and the helpers below trim it before
	 * adding "(", giving "lower(" rather than " lower(". MINUS and SUBTRACT both render " - ", and
	 * PLUS and ADD both render " + ".
	 */
	@Override
	public String toString() {
		// Stays the empty string for any constant without a case below.
		String operation = "";
		switch (this) {
		case ALL:
			operation = " all ";
			break;
		case AND:
			operation = " and ";
			break;
		case OR:
			operation = " or ";
			break;
		case ABS:
			operation = " abs";
			break;
		case ANY:
			operation = " any ";
			break;
		case AVG:
			operation = " avg";
			break;
		case COMMA:
			operation = ",";
			break;
		case COUNT:
			operation = " count";
			break;
		case CURRENT:
			operation = "CURRENT";
			break;
		case TODAY:
			operation = "TODAY";
			break;
		case SEMICOLON:
			operation = ";";
			break;
		case DATE:
			operation = "date";
			break;
		case DATEADD:
			operation = " dateadd";
			break;
		case DAY:
			operation = " day ";
			break;
		case YEAR:
			operation = " year";
			break;
		case QUARTER:
			operation = " quarter";
			break;
		case DISTINCT:
			operation = " distinct ";
			break;
		case UNIQUE:
			operation = " unique ";
			break;
		case GETDATE:
			operation = " getdate()";
			break;
		case HAVING:
			operation = " having ";
			break;
		case EQUALS:
			operation = " = ";
			break;
		case EMPTY_STRING:
			operation = "''";
			break;
		case NOT_EQUALS:
			operation = " <> ";
			break;
		case IN:
			operation = " in ";
			break;
		case NOT_IN:
			operation = " not in ";
			break;
		case NOT:
			operation = " not";
			break;
		case BETWEEN:
			operation = " between ";
			break;
		case EXISTS:
			operation = " exists";
			break;
		case EXTEND:
			operation = " extend";
			break;
		case NOT_EXISTS:
			operation = " not exists";
			break;
		case BITWISE_AND:
			operation = " & ";
			break;
		case BITWISE_OR:
			operation = " | ";
			break;
		case BITWISE_EXCLUSIVE_OR:
			operation = " ^ ";
			break;
		case GREATER_THAN:
			operation = " > ";
			break;
		case GREATER_THAN_OR_EQUAL_TO:
			operation = " >= ";
			break;
		case LESS_THAN:
			operation = " < ";
			break;
		case LESS_THAN_OR_EQUAL_TO:
			operation = " <= ";
			break;
		case IS_NULL:
			operation = " is null";
			break;
		case IS_NOT_NULL:
			operation = " is not null";
			break;
		case LIKE:
			operation = " like ";
			break;
		case LEN:
			operation = " len";
			break;
		case MINUS:
		case SUBTRACT:
			operation = " - ";
			break;
		case MIN:
			operation = " min";
			break;
		case MATCHES:
			operation = " matches ";
			break;
		case MAX:
			operation = " max";
			break;
		case PLUS:
		case ADD:
			operation = " + ";
			break;
		case DIVIDE:
			operation = " / ";
			break;
		case MULTIPLY:
			operation = " * ";
			break;
		case MODULO:
			operation = " % ";
			break;
		case LEFT_PARENTHESIS:
			operation = "(";
			break;
		case RIGHT_PARENTHESIS:
			operation = ")";
			break;
		case UPPER:
			operation = " upper";
			break;
		case LOWER:
			operation = " lower";
			break;
		case TRIM:
			operation = " trim";
			break;
		case LEFT_BRACKET:
			operation = "[";
			break;
		case RIGHT_BRACKET:
			operation = "]";
			break;
		case SINGLE_QUOTE:
			operation = "'";
			break;
		case SUM:
			operation = " sum";
			break;
		case TO_CHAR:
			operation = " to_char";
			break;
		case TO_DATE:
			operation = " to_date";
			break;
		case SUBSTRING:
			// Chosen on each call rather than fixed, so the same constant renders " substr" on
			// Oracle or SQLite and " substring" on other databases.
			if (DatabaseType.isORACLE() || DatabaseType.isSQLITE()) {
				operation = " substr";
			} else {
				operation = " substring";
			}
			break;
		case SOME:
			operation = " some";
			break;
		case AND_EQUALS:
			operation = " +=";
			break;
		case SUBTRACT_EQUALS:
			operation = " -=";
			break;
		case MULIPLY_EQUALS:
			operation = " *=";
			break;
		case DIVIDE_EQUALS:
			operation = " /=";
			break;
		case MODULO_EQUALS:
			operation = " %=";
			break;
		case BITWISE_AND_EQUALS:
			operation = " &=";
			break;
		case BITWISE_EXCLUSIVE_EQUALS:
			operation = " ^=";
			break;
		case BITWISE_OR_EQUALS:
			operation = " |=";
			break;
		// Reached only by a constant with no case above, which then renders as the empty string.
		default:
			break;
		}

		return operation;
	}

	/**
	 * Wraps the text as given, with no quoting or escaping.
	 */
	public static StringLiteral literal(String value) {
		return new StringLiteral(value);
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL string, e.g. it's gives
	 * it''s. Null is returned as null, and callers that concatenate it then produce the text null,
	 * e.g. lower((String) null) gives lower('null').
	 */
	private static String escapeQuotes(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * An in-list value that begins with a quote: one that also ends with it keeps its quotes and
	 * doubles the ones inside, e.g. 'O'Neil' gives 'O''Neil'; any other, such as 't Hooft, is
	 * quoted like a plain value.
	 */
	private static String quoted(String value) {
		// Callers pass only values that start with a quote, so the value is never empty and this
		// substring cannot fail.
		String quote = value.substring(0, 1);
		// A lone quote character has length 1 and falls through to plain quoting: "'" becomes
		// "''''".
		if (value.length() > 1 && value.endsWith(quote)) {
			return quote + value.substring(1, value.length() - 1).replace(quote, quote + quote) + quote;
		}
		// Covers a value that opens with a quote but does not close with the same one. The whole
		// value, opening quote included, is escaped and wrapped in single quotes.
		return "'" + escapeQuotes(value) + "'";
	}

	/** Whether the literal begins with a call to one of the functions, e.g. "trim(". */
	private static boolean callsOneOf(StringLiteral value, Exp... functions) {
		for (Exp function : functions) {
			// The function's padded text is trimmed so " upper" yields the prefix "upper(",
			// matching the text that upper and lower produce.
			if (value.toString().startsWith(function.toString().trim() + LEFT_PARENTHESIS.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: like("a'b%") gives " like ('a''b%')". The value is wrapped in parentheses as well
	 * as quotes.
	 */
	public static StringLiteral like(String value) {
		return new StringLiteral(LIKE.toString() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE.toString() + escapeQuotes(value) + SINGLE_QUOTE.toString() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Example: lower("O'Neil") gives lower('O''Neil'). SINGLE_QUOTE is concatenated as a constant,
	 * and its toString supplies the quote.
	 */
	public static StringLiteral lower(String value) {
		return new StringLiteral(LOWER.toString().trim() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE + escapeQuotes(value) + SINGLE_QUOTE + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * A literal that already starts with upper( or trim( is nested as raw SQL, e.g.
	 * lower(upper('x')). Any other literal is treated as a plain value and quoted, so a literal
	 * holding a column name becomes a string constant.
	 */
	public static StringLiteral lower(StringLiteral value) {
		if (callsOneOf(value, UPPER, TRIM)) {
			// Given upper or trim function
			return new StringLiteral(LOWER.toString().trim() + LEFT_PARENTHESIS.toString() + value.toString() + RIGHT_PARENTHESIS.toString());
		} else {
			// Regular string passed in
			return new StringLiteral(LOWER.toString().trim() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE + escapeQuotes(value.toString()) + SINGLE_QUOTE + RIGHT_PARENTHESIS.toString());
		}
	}

	/**
	 * Example: values a and b give "(lower('a'),lower('b'))". The comma test works because each
	 * lower(...) piece is never empty. An empty array gives "()".
	 */
	public static StringLiteral lower(StringArrayDescriptor values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.getValues()) {
			if (!TextUtil.isEmpty(sb.toString())) {
				sb.append(",");
			}
			sb.append(lower(value).getValue());
		}
		return new StringLiteral(LEFT_PARENTHESIS.toString() + sb.toString() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Uses only the database field name, with no table alias and no substring handling. By
	 * contrast, upper(FieldDescriptor) goes through wrap and adds both.
	 */
	public static StringLiteral lower(FieldDescriptor fieldDescriptor) {
		return new StringLiteral(LOWER.toString().trim() + LEFT_PARENTHESIS.toString() + fieldDescriptor.getDbFieldName() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Same as lower(String) with upper, e.g. upper("x") gives upper('x').
	 */
	public static StringLiteral upper(String value) {
		return new StringLiteral(UPPER.toString().trim() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE + escapeQuotes(value) + SINGLE_QUOTE + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Nests a literal that already starts with lower( or trim(. Any other literal is quoted and
	 * escaped as a plain value.
	 */
	public static StringLiteral upper(StringLiteral value) {
		if (callsOneOf(value, LOWER, TRIM)) {
			// Given lower or trim function
			return new StringLiteral(UPPER.toString().trim() + LEFT_PARENTHESIS.toString() + value.toString() + RIGHT_PARENTHESIS.toString());
		} else {
			// Regular string passed in
			return new StringLiteral(UPPER.toString().trim() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE + escapeQuotes(value.toString()) + SINGLE_QUOTE + RIGHT_PARENTHESIS.toString());
		}
	}

	/**
	 * Builds "(upper('a'),upper('b'))" for values a and b, in the same way as the lower array
	 * form.
	 */
	public static StringLiteral upper(StringArrayDescriptor values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.getValues()) {
			if (!TextUtil.isEmpty(sb.toString())) {
				sb.append(",");
			}
			sb.append(upper(value).getValue());
		}
		return new StringLiteral(LEFT_PARENTHESIS.toString() + sb.toString() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Goes through wrap, so it honours the table alias and the substring descriptor.
	 */
	public static StringLiteral len(FieldDescriptor fieldDescriptor) {
		return wrap(LEN, fieldDescriptor);
	}

	public static StringLiteral upper(FieldDescriptor fieldDescriptor) {
		return wrap(UPPER, fieldDescriptor);
	}

	/**
	 * Example: quotes("it's") gives 'it''s'. Trimming SINGLE_QUOTE changes nothing, since it has
	 * no padding.
	 */
	public static StringLiteral quotes(String value) {
		return new StringLiteral(SINGLE_QUOTE.toString().trim() + escapeQuotes(value) + SINGLE_QUOTE.toString().trim());
	}

	/**
	 * Embeds the SQL that ReflectionUtil builds for the object as a subquery: " in (<sql>)".
	 */
	public static StringLiteral in(BaseBO boExtendedClass) {
		return new StringLiteral(IN.toString() + LEFT_PARENTHESIS.toString() + ReflectionUtil.getSql(boExtendedClass) + RIGHT_PARENTHESIS.toString());
	}

	public static StringLiteral in(String... strings) {
		return in(Arrays.asList(strings));
	}

	/**
	 * Arrays.asList on a primitive array returns a one-element list that holds the array itself.
	 * The list overload therefore branches on int[], long[] and double[] rather than on boxed
	 * numbers.
	 */
	public static StringLiteral in(int[] ints) {
		return in(Arrays.asList(ints));
	}

	public static StringLiteral in(long[] longs) {
		return in(Arrays.asList(longs));
	}

	public static StringLiteral in(double[] doubles) {
		return in(Arrays.asList(doubles));
	}

	public static StringLiteral in(Integer... ints) {
		return in(Arrays.asList(ints));
	}

	public static StringLiteral in(ArrayDescriptor arrayDescriptor) {
		return in(arrayDescriptor.getValues());
	}

	/**
	 * The type of the first element alone picks the branch for the whole list. A null or empty
	 * list, or a first element of any other type, such as Long, gives " in ()". Example: ["a",
	 * "O'Neil"] gives " in ('a','O''Neil')".
	 */
	public static StringLiteral in(@SuppressWarnings("rawtypes") List values) {
		StringBuilder in = new StringBuilder();
		if (values != null && values.size() > 0) {
			// Elements of a String[] are quoted without trimming, unlike the String branch below.
			if (values.get(0) instanceof String[]) {
				for (String s : (String[]) values.get(0)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}

					if (s.startsWith("\"") || s.startsWith("'")) {
						in.append(quoted(s));
					} else {
						in.append("'").append(escapeQuotes(s)).append("'");
					}
				}
			} else if (values.get(0) instanceof String) {
				for (String s : ((List<String>) values)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}

					// The quote check runs on the untrimmed string, and trimming is applied only
					// when the value is added.
					if (s.startsWith("\"") || s.startsWith("'")) {
						in.append(quoted(s.trim()));
					} else {
						in.append("'").append(escapeQuotes(s.trim())).append("'");
					}
				}
			} else if (values.get(0) instanceof int[]) {
				// Numbers are appended without quotes, e.g. {1, 2} gives " in (1,2)". Doubles use
				// Java's text form, e.g. 1.5.
				for (int s : (int[]) values.get(0)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}
					in.append(s);
				}
			} else if (values.get(0) instanceof long[]) {
				for (long s : (long[]) values.get(0)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}
					in.append(s);
				}
			} else if (values.get(0) instanceof double[]) {
				for (double s : (double[]) values.get(0)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}
					in.append(s);
				}
			} else if (values.get(0) instanceof Integer) {
				for (Integer i : ((List<Integer>) values)) {
					if (!TextUtil.isEmpty(in.toString())) {
						in.append(",");
					}
					in.append(i);
				}
			}
		}

		// The parentheses are added even when no values were collected.
		return new StringLiteral(IN.toString() + LEFT_PARENTHESIS.toString() + in.toString() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Builds the token sequence field, BETWEEN, first value, AND, second value, and leaves the
	 * rendering to Expression.
	 */
	public static Expression between(FieldDescriptor fieldDescriptor, Date date1, Date date2) {
		return new Expression(fieldDescriptor, BETWEEN, date1, AND, date2);
	}

	public static Expression between(FieldDescriptor fieldDescriptor, int int1, int int2) {
		return new Expression(fieldDescriptor, BETWEEN, int1, AND, int2);
	}

	/**
	 * Gives " exists(<sql>)", using the subquery SQL that ReflectionUtil produces for the object.
	 */
	public static StringLiteral exists(BaseBO boExtendedClass) {
		return new StringLiteral(EXISTS.toString() + LEFT_PARENTHESIS.toString() + ReflectionUtil.getSql(boExtendedClass) + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Goes through wrap, so DATE, which has no padding, produces date(alias.field).
	 */
	public static StringLiteral date(FieldDescriptor fieldDescriptor) {
		return wrap(DATE, fieldDescriptor);
	}

	/**
	 * The value is inserted raw, without quotes or escaping. Because YEAR is not trimmed, the
	 * result keeps a leading space, e.g. " year(col)". quarter below behaves the same way.
	 */
	public static StringLiteral year(String value) {
		return new StringLiteral(YEAR.toString() + LEFT_PARENTHESIS.toString() + value + RIGHT_PARENTHESIS.toString());
	}

	public static StringLiteral quarter(String value) {
		return new StringLiteral(QUARTER.toString() + LEFT_PARENTHESIS.toString() + value + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Both arguments are quoted and escaped, e.g. toDate("d", "f") gives to_date('d', 'f').
	 */
	public static StringLiteral toDate(String dateString, String dateFormat) {
		return new StringLiteral(TO_DATE.toString().trim() + LEFT_PARENTHESIS.toString() + "'" + escapeQuotes(dateString) + "', '" + escapeQuotes(dateFormat) + "'" + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Parenthesises the generated SQL so it can stand as a subquery value. subQuery is the same
	 * call under another name.
	 */
	public static StringLiteral select(BaseBO boExtendedClass) {
		return new StringLiteral(LEFT_PARENTHESIS.toString() + ReflectionUtil.getSql(boExtendedClass) + RIGHT_PARENTHESIS.toString());
	}

	public static StringLiteral subQuery(BaseBO boExtendedClass) {
		return select(boExtendedClass);
	}

	/**
	 * Holds the finished text from wrap, such as trim(t.name), inside an Expression.
	 */
	public static Expression trim(FieldDescriptor fieldDescriptor) {
		return new Expression(wrap(TRIM, fieldDescriptor));
	}

	/**
	 * The string is matched by the public Object... wrap, not the FieldDescriptor one. It becomes
	 * the tokens TRIM, "(", value, ")" without any quoting here.
	 */
	public static Expression trim(String value) {
		return new Expression(wrap(TRIM, value));
	}

	/**
	 * Nests a literal that already starts with upper( or lower(. Any other literal is quoted and
	 * escaped as a plain value.
	 */
	public static StringLiteral trim(StringLiteral value) {
		if (callsOneOf(value, UPPER, LOWER)) {
			// Given upper or lower function
			return new StringLiteral(TRIM.toString().trim() + LEFT_PARENTHESIS.toString() + value.toString() + RIGHT_PARENTHESIS.toString());
		} else {
			// Regular string passed in
			return new StringLiteral(TRIM.toString().trim() + LEFT_PARENTHESIS.toString() + SINGLE_QUOTE + escapeQuotes(value.toString()) + SINGLE_QUOTE + RIGHT_PARENTHESIS.toString());
		}
	}

	/**
	 * Each value goes through trim(String), which adds no quotes itself. The lower and upper array
	 * forms, by contrast, quote and escape every value.
	 */
	public static StringLiteral trim(StringArrayDescriptor values) {
		StringBuilder sb = new StringBuilder();
		for (String value : values.getValues()) {
			if (!TextUtil.isEmpty(sb.toString())) {
				sb.append(",");
			}
			sb.append(trim(value).getValue());
		}
		return new StringLiteral(LEFT_PARENTHESIS.toString() + sb.toString() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * A single FieldDescriptor picks this overload over the varargs one, so the field gets alias
	 * and substring handling from the private wrap.
	 */
	public static Expression sum(FieldDescriptor fieldDescriptor) {
		return new Expression(wrap(SUM, fieldDescriptor));
	}

	/**
	 * Gives the token sequence SUM, "(", arguments, ")". avg, max and min below follow the same
	 * pattern.
	 */
	public static Expression sum(Object... expressionVariables) {
		return new Expression(wrap(SUM, expressionVariables));
	}

	public static Expression avg(Object... expressionVariables) {
		return new Expression(wrap(AVG, expressionVariables));
	}

	public static Expression max(Object... expressionVariables) {
		return new Expression(wrap(MAX, expressionVariables));
	}

	public static Expression min(Object... expressionVariables) {
		return new Expression(wrap(MIN, expressionVariables));
	}

	/**
	 * Example: wrap(MAX, f) returns [MAX, LEFT_PARENTHESIS, f, RIGHT_PARENTHESIS]. Arguments are
	 * copied in order, and an empty argument list yields an empty pair of parentheses.
	 */
	public static Object[] wrap(Exp operation, Object... expressionVariables) {
		List<Object> wrappedExpressionVariables = new ArrayList<Object>();
		wrappedExpressionVariables.add(operation);
		wrappedExpressionVariables.add(LEFT_PARENTHESIS);
		for (Object object : expressionVariables) {
			wrappedExpressionVariables.add(object);
		}
		wrappedExpressionVariables.add(RIGHT_PARENTHESIS);
		return wrappedExpressionVariables.toArray();
	}

	/**
	 * Example: UPPER with table alias t and field name, when getSubstring() gives an empty string,
	 * yields upper(t.name). The operator is trimmed, and the field text is trimmed too.
	 */
	private static StringLiteral wrap(Exp operation, FieldDescriptor fieldDescriptor) {
		String tableAlias = "";
		// A missing or empty alias leaves no prefix, so the field is written bare.
		if (fieldDescriptor != null && fieldDescriptor.getTableDescriptor() != null) {
			tableAlias = fieldDescriptor.getTableDescriptor().getTableAlias();
			if (!TextUtil.isEmpty(tableAlias)) {
				tableAlias += ".";
			}
		}
		String fieldName = "";
		// A null descriptor is rendered as the literal SQL word, e.g. len(null).
		if (fieldDescriptor == null) {
			fieldName = "null";
		} else if (fieldDescriptor.hasSubstringDescriptor() && !DatabaseType.isINFORMIX()) {
			if (!TextUtil.isEmpty(tableAlias)) {
				fieldDescriptor.getSubstringDescriptor().setTableAlias(tableAlias + ".");
			}
			fieldName = fieldDescriptor.getSubstring();
		} else {
			// On Informix, or when there is no substring descriptor, the alias, the column name
			// and getSubstring() are joined in that order.
			fieldName = tableAlias + fieldDescriptor.getDbFieldName() + fieldDescriptor.getSubstring();
		}
		return new StringLiteral(operation.toString().trim() + LEFT_PARENTHESIS.toString() + fieldName.trim() + RIGHT_PARENTHESIS.toString());
	}

	/**
	 * Surrounds the arguments with LEFT_PARENTHESIS and RIGHT_PARENTHESIS tokens, e.g. (a, b)
	 * becomes [(, a, b, )].
	 */
	public static Object[] parenthesis(Object... expressionVariables) {
		expressionVariables = ArrayUtil.prepend(expressionVariables, LEFT_PARENTHESIS);
		expressionVariables = ArrayUtil.append(expressionVariables, RIGHT_PARENTHESIS);
		return expressionVariables;
	}

	/**
	 * Gives [OR, (, arguments..., )]. No separators are added between the arguments. and and
	 * toChar below follow the same form.
	 */
	public static Object[] or(Object... expressionVariables) {
		return prependAndWrap(OR, expressionVariables);
	}

	public static Object[] and(Object... expressionVariables) {
		return prependAndWrap(AND, expressionVariables);
	}

	public static Object[] toChar(Object... expressionVariables) {
		return prependAndWrap(TO_CHAR, expressionVariables);
	}

	/**
	 * The result carries the column alias count.
	 */
	public static Expression count(Object... expressionVariables) {
		return new Expression(prependAndWrap(COUNT, expressionVariables)).as("count");
	}

	/**
	 * Adds the parentheses first and then prepends the operator, so the operator sits outside
	 * them, e.g. [COUNT, (, x, )].
	 */
	private static Object[] prependAndWrap(Exp exp, Object... expressionVariables) {
		expressionVariables = Exp.parenthesis(expressionVariables);
		expressionVariables = ArrayUtil.prepend(expressionVariables, exp);
		return expressionVariables;
	}

	/**
	 * Packs the strings into a StringArrayDescriptor, which the lower, upper and trim array
	 * overloads take.
	 */
	public static StringArrayDescriptor toArray(String... strings) {
		return new StringArrayDescriptor(strings);
	}

	public static IntegerArrayDescriptor toArray(Integer... ints) {
		return new IntegerArrayDescriptor(ints);
	}

	/**
	 * Returns the IS_NULL token in place of a null value, and any other value unchanged.
	 */
	public static Object getNullExpression(Object object) {
		if (object == null) {
			return Exp.IS_NULL;
		} else {
			return object;
		}
	}

	/**
	 * Same as literal: the text is wrapped as given, without quoting.
	 */
	public static StringLiteral stringLiteral(String literal) {
		return new StringLiteral(literal);
	}
}
