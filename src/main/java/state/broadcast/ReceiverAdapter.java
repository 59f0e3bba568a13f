/*
 * Broadcast receiver that forwards every received intent, along with its context, to the owning
 * StateBroadcaster's handleIntent.
 */
package state.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReceiverAdapter extends BroadcastReceiver
{
	final StateBroadcaster owner;
	
	ReceiverAdapter(StateBroadcaster owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		owner.handleIntent(context, intent);
	}
}
