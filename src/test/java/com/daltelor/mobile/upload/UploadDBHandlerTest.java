package com.daltelor.mobile.upload;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import com.daltelor.mobile.Phone;
import com.daltelor.mobile.objects.UploadObject;

/**
 * The upload store read at launch (job 11 after a restart): pending uploads and posts come back in the order they
 * were queued, and the counter goes on from the highest one.
 */
public class UploadDBHandlerTest {
	@Test
	public void launchKeepsTheOrder() throws Exception {
		Phone.start();
		UploadManager.getInstance(); // opens the store
		UploadDBHandler h = UploadDBHandler.getInstance();
		int[] ids = new int[6];
		for (int i = 0; i < ids.length; i++) { // posts and uploads queued in turn
			// Even i gives type 3 (posts) and odd i gives type 2 (uploads). The counters run
			// 100..105 in queue order.
			UploadObject o = new UploadObject((byte) (i % 2 == 0 ? 3 : 2));
			o.counter = 100 + i;
			o.comId = new Vector();
			o.comId.addElement(new Long(3));
			o.fileName = "file:///c/photos/" + i + ".jpg";
			ids[i] = h.addRecord(o);
		}
		Object[] launch = h.getUploadDBAtLaunchTime();
		// Removed before any assertion so that a failure leaves the store as it was.
		for (int i = 0; i < ids.length; i++) h.delRecord(ids[i]);
		Vector posts = (Vector) launch[4], uploads = (Vector) launch[1];
		for (int i = 0; i < 3; i++) {
			// Posts come back as 100, 102, 104 and uploads as 101, 103, 105, each in queued order.
			assertEquals(100 + 2 * i, ((UploadObject) posts.elementAt(i)).counter);
			assertEquals(101 + 2 * i, ((UploadObject) uploads.elementAt(i)).counter);
		}
		// Slot 3 holds the highest counter queued, 105.
		assertEquals(105, ((Integer) launch[3]).intValue());
	}
}
