/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package fm.icelink;

class BlockCipher
{
	public BlockCipher()
	{
	}
}
