/*
 * Base for objects that keep a HashParam parameter set and a session id, edited one key at a time
 * or replaced wholesale by a copy.
 */
package unnamed;

import android.text.TextUtils;

import params.HashParam;

public abstract  class ParamsBase
{
	public HashParam	params	= new HashParam();
	protected String sessionId = "";
	
	/**
	 * 设置可选参数
	 */
	public boolean setParam(String param, String value)
	{
		boolean result = true;

		if (TextUtils.isEmpty(param))
		{
			result = false;
		}
		else if (param.equals("params"))
		{
			// The key "params" carries a whole parameter string: an empty value clears every
			// entry, otherwise it is parsed in.
			if (TextUtils.isEmpty(value))
			{
				params.clear();
			}
			else
			{
				params.parse(value);
			}
		}
		else
		{
			if (TextUtils.isEmpty(value))
			{
				// For other keys an empty value removes the key, and the result is whatever remove
				// reports.
				result = params.remove(param);
			}
			else
			{
				params.put(param, value);
			}
		}

		return result;
	}
	
	/**
	 * 设置参数
	 */
	public boolean setParams(HashParam params)
	{
		this.params = params.copy();
		return true;
	}
}
