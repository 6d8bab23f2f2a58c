/*
 * Checks that Equality.equal handles null on either side and compares two distinct strings by
 * content. It also checks that the Equality.instance singleton comes back from Java serialization
 * as the same object.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class EqualityTest {

    @Test
    public void comparesWithNulls() {
        assertTrue(Equality.equal(null, null));
        assertTrue(Equality.equal("a", new String("a")));
        assertFalse(Equality.equal("a", null));
        assertFalse(Equality.equal(null, "a"));
    }

    @Test
    public void serialSingletonResolvesBackToTheInstance() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(Equality.instance);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // assertSame needs readObject to return the very instance, not an equal copy.
            assertSame(Equality.instance, in.readObject());
        }
    }
}
