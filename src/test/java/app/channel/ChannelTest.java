/*
 * Robolectric tests for three parts of the channel package. The first maps a MIME type to a
 * clipboard format. The second covers the rules ComponentBuilder enforces before and during build.
 * The third covers how LocationEventHandler turns locations, finished tasks and error codes into
 * answers on a MethodResult. RecordingResult keeps those answers in call order, so the tests read
 * them back by index.
 */
package app.channel;

import static org.junit.Assert.*;

import android.location.Location;

import app.components.Component;
import app.components.Dependency;
import app.components.QualifiedType;
import app.geo.LocationErrors;
import app.tasks.TaskImpl;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Test
    public void clipboardFormatFromMimeType() throws Exception {
        // text/plain must give the PLAIN_TEXT constant itself. An unmapped type such as text/html
        // must throw the checked NoSuchFieldException with a message that names the type.
        assertSame(ClipboardFormat.PLAIN_TEXT, ClipboardFormat.fromMimeType("text/plain"));
        assertEquals("No such ClipboardContentFormat: text/html",
                assertThrows(NoSuchFieldException.class, () -> ClipboardFormat.fromMimeType("text/html")).getMessage());
    }

    @Test
    public void componentBuilderRules() {
        ComponentBuilder builder = new ComponentBuilder(String.class, new Class[] {CharSequence.class});
        // The builder must refuse a dependency on CharSequence, a type it was told it provides.
        assertThrows(IllegalArgumentException.class, () -> builder.addDependency(new Dependency(QualifiedType.of(CharSequence.class))));
        builder.addDependency(new Dependency(QualifiedType.of(Integer.class)));
        // Adding a dependency on a type the builder does not provide is allowed, but build still
        // fails while no factory is set.
        assertEquals("Missing required property: factory.", assertThrows(IllegalStateException.class, builder::build).getMessage());
        ComponentBuilder typed = new ComponentBuilder(QualifiedType.of(String.class), new QualifiedType[] {QualifiedType.of(Comparable.class)});
        // The same refusal holds when the provided types are given as QualifiedType values instead
        // of classes.
        assertThrows(IllegalArgumentException.class, () -> typed.addDependency(new Dependency(QualifiedType.of(Comparable.class))));
        // A null entry among the provided types is rejected when the builder is constructed.
        assertThrows(NullPointerException.class, () -> new ComponentBuilder(String.class, new Class[] {null}));
        CallbackRunner factory = new CallbackRunner(0, "value");
        builder.factory = factory;
        Component component = builder.build();
        // String plus the one extra interface, CharSequence, give two provided interfaces.
        assertEquals(2, component.providedInterfaces.size());
        assertEquals(1, component.dependencies.size());
        assertSame(factory, component.factory);
        // The factory built with 0 and "value" returns that stored value, even when create is
        // given a null container.
        assertEquals("value", component.factory.create(null));
    }

    @Test
    public void locationEventHandlerAnswers() {
        RecordingResult result = new RecordingResult();
        LocationEventHandler handler = new LocationEventHandler(result, 3);
        Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        handler.sendLocation(location);
        // sendLocation answers with a map of coordinates, so index 0 holds it and its longitude is
        // 13.4.
        assertEquals(13.4, ((Map) result.answers.get(0)).get("longitude"));
        TaskImpl task = new TaskImpl();
        task.setResult("token");
        handler.onTaskComplete(task);
        assertEquals("token", result.answers.get(1));
        TaskImpl failed = new TaskImpl();
        failed.complete = true;
        failed.exception = new IllegalStateException("down");
        handler.onTaskComplete(failed);
        // A completed task with an exception answers an error with the fixed code
        // firebase_messaging and the exception message. Its details are a map with code unknown
        // and the same message.
        assertEquals(Arrays.asList("firebase_messaging", "down", Map.of("code", "unknown", "message", "down")), result.answers.get(2));
        handler.onTaskComplete(new TaskImpl());
        // A fresh task with neither result nor exception still answers an error, with a null
        // message and a generic fallback message in the details.
        assertEquals(Arrays.asList("firebase_messaging", null, Map.of("code", "unknown", "message", "An unknown error has occurred.")), result.answers.get(3));
        handler.onError(3);
        // onError(3) sends the LocationErrors code and message for 3 with null details; code 3 is
        // LOCATION_SERVICES_DISABLED.
        assertEquals(Arrays.asList(LocationErrors.code(3), LocationErrors.message(3), null), result.answers.get(4));
        assertEquals("LOCATION_SERVICES_DISABLED", LocationErrors.code(3));
    }
}
