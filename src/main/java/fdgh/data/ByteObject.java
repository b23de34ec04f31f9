/*
 * Implemented by message parts that turn themselves into byte arrays.
 */
package fdgh.data;

public interface ByteObject {
	
	public byte[] getBytes();
}
