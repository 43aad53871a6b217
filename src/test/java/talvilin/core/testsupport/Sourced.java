package talvilin.core.testsupport;

/**
 * A base class that names the data source of its subclasses.
 */
public class Sourced {
	protected String source = "pg";
}
