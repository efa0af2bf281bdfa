package app.wrapper;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteArrayBuilderTest {
    @Test
    public void buildsAnApduFromBytesHexAndRaw() {
        ByteArrayBuilder builder = new ByteArrayBuilder();
        builder.writeBytes((byte) 0x31);
        builder.writeHex("7f0A");
        builder.writeRaw(new byte[]{1, 2});
        assertArrayEquals(new byte[]{0x31, 0x7F, 0x0A, 1, 2}, builder.toByteArray());
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAHexStringOfOddLength() {
        new ByteArrayBuilder().writeHex("7F0");
    }
}
