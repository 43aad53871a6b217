package talvilin.core.dataaccess.base;

/**
 * Business object backed by a {@link StatementVO}.
 */
public class StatementBO extends BaseBO {
	private static final long serialVersionUID = -85454444212569L;

	public StatementBO() {
		// Wraps a new StatementVO and resets it before use.
		super(new StatementVO());
		this.getBaseVO().reset();
	}
}
