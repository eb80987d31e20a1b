package norvevia.myview;

/**
 * Callback that receives a single result as a String.
 */
public interface StringListener {
	/**
	 * 以String形式返回结果
	 * @param result  结果
	 */
	public void onResult(String result);
}
