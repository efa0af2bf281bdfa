/*
 * Continuation for CardAuthClient.waitForCard; on resume it stores the result and calls that
 * method again with this object.
 */
package app.cardauth;

import app.coroutines.ContinuationBase;
import app.context.Continuation2;

public final class SuspendStateMachine extends ContinuationBase
{
	public Object result;
	public int label;
	public final CardAuthClient owner;
	
	public SuspendStateMachine(CardAuthClient object, Continuation2 $completion)
	{
		super($completion);
		owner = object;
	}
	
	@Override
	public final Object invokeSuspend(Object result)
	{
		this.result = result;
		// ORing in the sign bit keeps label's other bits and makes label negative.
		this.label |= Integer.MIN_VALUE;
		
		return owner.waitForCard(null, null, this);
	}
}
