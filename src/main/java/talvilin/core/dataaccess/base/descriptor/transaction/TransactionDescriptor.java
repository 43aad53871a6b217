package talvilin.core.dataaccess.base.descriptor.transaction;

import java.io.Serializable;

/**
 * Base of the descriptors a TransactionDispatcher runs. It records whether the descriptor's
 * statement ran and, when it failed, the message. A descriptor that never ran (printed only, or
 * after a failing one) reports false.
 */
public abstract class TransactionDescriptor implements Serializable {

	private static final long serialVersionUID = -6620934417128L;

	private boolean successful = false;
	private String errorMessage = null;

	public boolean successful() {
		return successful;
	}

	public TransactionDescriptor setSuccessful(boolean successful) {
		this.successful = successful;
		return this;
	}

	/**
	 * The DAO and then the facade report the same failure, so the message replaces the one before.
	 */
	public TransactionDescriptor setFailure(String errorMessage) {
		this.successful = false;
		this.errorMessage = errorMessage;
		return this;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
