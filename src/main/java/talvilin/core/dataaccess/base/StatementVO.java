package talvilin.core.dataaccess.base;

/**
 * Value object for custom statements, optionally built from a source.
 */
public class StatementVO extends BaseVO { 
	private static final long serialVersionUID = -54854411225644L;
	
	public StatementVO() {
		super(null, null);
		init();
	}
	
	public StatementVO(String source) {
		super(null, null);
		// init runs before setSource, so the source is applied last.
		init();
		setSource(source);
	}
	
	private void init() {
		
	}
}
