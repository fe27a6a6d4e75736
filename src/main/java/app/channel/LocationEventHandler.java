/*
 * Turns location results, task completions and numeric error codes into answers on a single
 * MethodResult channel. Locations go through LocationMapper.toMap, successful tasks pass their
 * result through unchanged, and failures become error replies carrying a code and message.
 */
package app.channel;

import android.location.Location;

import app.geo.ErrorListener;
import app.geo.LocationErrors;
import app.host.PluginHost;
import app.locating.LocationListener;
import app.mapping.LocationMapper;
import app.tasks.OnCompleteListener;
import app.tasks.Task;

import java.util.HashMap;

public final class LocationEventHandler implements OnCompleteListener, LocationListener, ErrorListener
{
    public final int mode;
	public final MethodResult channel;

    public LocationEventHandler(MethodResult channel, int mode)
    {
        this.mode = mode;
        this.channel = channel;
    }

    @Override
    public void sendLocation(Location location)
    {
        channel.success(LocationMapper.toMap(location));
    }

    @Override
    public void onTaskComplete(Task task)
    {
        if (task.isSuccessful()) {
            channel.success(task.getResult());
            return;
        }
        Throwable exception = task.getException();
        // A failed task with no exception still gets an error reply: the message is null and the
        // details map carries a fallback text.
        String message = exception != null ? exception.getMessage() : null;
        HashMap map = new HashMap<>();
        // The details always hold code "unknown" plus a message; e.g. an exception with message
        // "timeout" yields {code: unknown, message: timeout}.
        map.put("code", "unknown");
        if (exception != null) {
            map.put("message", exception.getMessage());
        } else {
            map.put("message", "An unknown error has occurred.");
        }
        channel.error("firebase_messaging", message, map);
    }

    @Override
    public void onError(int error)
    {
        String code;
        // Mode 3 and every other mode send the same LocationErrors code and message for the error.
        switch (this.mode) {
            default: {
                code = LocationErrors.code(error);
                String message = LocationErrors.message(error);
                this.channel.error(code, message, null);
                return;
            }
            case 3: {
                code = LocationErrors.code(error);
                String message = LocationErrors.message(error);
                this.channel.error(code, message, null);
            }
        }
    }

    public LocationEventHandler(PluginHost host, MethodResult channel) {
        // The host argument is not stored; this constructor fixes mode at 1.
        this.mode = 1;
        this.channel = channel;
    }
}
