package cn.obnotra.iov.app.data.provider;

/**
 * Unchecked exception with only a no-argument constructor, so it carries no message or cause.
 */
public class ProviderUnavailableException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProviderUnavailableException() {
		super();
	}

}
