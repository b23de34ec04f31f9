/*
 * Checked exception for search failures; the tests compare its message text exactly, so its
 * wording is part of the behaviour.
 */
package fdgh.exception;

/**
 * 检索过程中发生的异常
 */
public class SearchException extends Exception {

	private static final long serialVersionUID = 1L;

	public SearchException(String message) {
		super(message);
	}

	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
