package com.daltelor.mobile.ui;
import com.solbevik.ui.SoftKeyListener;
import com.daltelor.mobile.dbcontroller.CacheDBManager;
import com.daltelor.mobile.exception.MyzenException;
import com.daltelor.mobile.objects.Comment;
import com.daltelor.mobile.objects.Community;
import com.daltelor.mobile.objects.Content;
import com.daltelor.mobile.objects.Operation;
import com.daltelor.mobile.objects.Option;
import com.daltelor.mobile.threads.LocalOpHandler;
import com.daltelor.mobile.ui.core.ComponentDefinitionStyle;
import com.daltelor.mobile.ui.core.CustomTextBox;
import com.daltelor.mobile.ui.core.ImageComponent;
import com.daltelor.mobile.ui.core.Label;
import com.daltelor.mobile.ui.core.TextArea;
import com.daltelor.player.ZenPlayerListener;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class MyZenCanvas extends Canvas implements CommandListener,
		ZenPlayerListener, SoftKeyListener {

	private Image[] imageArray;

	private Vector componentVector;

	private int canvasWidth;

	private Operation processOperation;

	private long currentContentId;

	private long time;

	private boolean showAnimation;

	private String headerOfScreen;

	private ApplicationScheme applicationScheme;

	private synchronized int addComponentsContentDetailsScreen(
			int[][] componentRelativePosition, Operation operation)
			throws MyzenException {

		int xCorr = 0;

		int yCorr = 0;

		long contentId = ((Long) operation.getValue("content_id"))
				.longValue();

		currentContentId = contentId;

		Community comObj = CacheDBManager.getInstance()
				.getCommunityFromId(
						(Long) operation.getValue("com_id"), true);

		headerOfScreen = comObj.title;

		time = CacheDBManager.getInstance()
				.getLastUpdatedTimeForMainContent(currentContentId);

		Content contentobj = CacheDBManager.getInstance()
				.getContentForUI(contentId);

		xCorr = componentRelativePosition[0][0];

		yCorr = componentRelativePosition[0][1];

		// centre the title unless it is too wide for the canvas
		int titleWidth = ComponentDefinitionStyle.BOLD_SMALL
				.stringWidth(contentobj.title);

		int titleStartPosition;

		if (titleWidth >= canvasWidth - 5)
			titleStartPosition = 5;
		else {
			titleStartPosition = canvasWidth
					/ 2
					- ComponentDefinitionStyle.BOLD_SMALL
							.stringWidth(contentobj.title) / 2;
		}

		componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL, null,
				contentobj.title, canvasWidth - 10,
				ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4,
				titleStartPosition, yCorr, false, false,
				applicationScheme.headingColor));

		yCorr = componentRelativePosition[0][1]
				+ ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4;

		componentVector.addElement(new ImageComponent((byte) 3,
				"displayImage", null, (Image) contentobj.preview,
				ComponentDefinitionStyle.PLAIN_SMALL,
				applicationScheme.textColor, null,
				((Image) contentobj.preview).getWidth(),
				((Image) contentobj.preview).getHeight(), canvasWidth / 2,
				yCorr, false, null, null,
				applicationScheme.focusedTextColor));

		yCorr = yCorr + ((Image) contentobj.preview).getHeight() + 5;

		Hashtable hashtable = CacheDBManager.getInstance()
				.getMetaInfForMainContent(currentContentId);

		if (hashtable != null) {
			if (hashtable.containsKey("description")) {
				String description = (String) hashtable.get("description");
				componentVector
						.addElement(new TextArea(TextArea.TYPE_NORMAL,
								"Description",
								description,
								ComponentDefinitionStyle.PLAIN_SMALL,
								applicationScheme.focusedTextColor, canvasWidth
										- 2 * componentRelativePosition[0][0],
								ComponentDefinitionStyle.PLAIN_SMALL
										.getHeight() * 2 + 10, xCorr, yCorr,
								false, false, null, null, null, null));

				yCorr += ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 2;
			}
		}

		// Checking the edit support
		Option opt = CacheDBManager.getInstance()
				.getUploadOptionForACommunity(
						(Long) operation.getValue("com_id"));

		if (opt.isEditable()) {

			// if edit n delete are in progress or pending. dont show these
			// functionality, show that the operation is in progress instead
			if (!CacheDBManager.getInstance().isGivenOperationInProgress(
					(byte) 43, -1)
					&& !CacheDBManager.getInstance().isGivenOperationInProgress(
							(byte) 44, -1)) {
				// creating Hastable for EDIT Content Operation:
				Hashtable hash = new Hashtable();

				hash.put("com_id", (Long) operation.getValue("com_id"));

				hash.put("content_id", new Long(currentContentId));

				Operation editOperation = new Operation(
						(byte) 6, true, hash);

				yCorr += componentRelativePosition[1][1];

				// adding the commands
				componentVector
						.addElement(new ImageComponent(
								(byte) 0,
								"Edit",
								"Edit",
								imageArray[2],
								ComponentDefinitionStyle.BOLD_SMALL,
								applicationScheme.textColor,
								editOperation,
								imageArray[2].getWidth(),
								imageArray[2].getHeight(),
								xCorr,
								yCorr,
								true,
								imageArray[3],
								imageArray[3],
								applicationScheme.focusedTextColor));

				editOperation = null;

				// creating Hastable for DELETE Content Operation:
				hash.put("time", (Long) operation.getValue("local_time"));

				hash.put("dir", "older");

				hash.put("num", new Long(1));

				int value = ((Integer) operation.getValue("oldercount"))
						.intValue() - 1;

				if (value < 0) {
					value = 0;
				}

				hash.put("oldercount", new Integer(value));

				Operation deleteOp = new Operation((byte) 44,
						true, hash);

				componentVector.addElement(new ImageComponent((byte) 0, "Delete",
						"Delete", imageArray[2], ComponentDefinitionStyle.BOLD_SMALL,
						applicationScheme.textColor, deleteOp,
						imageArray[2].getWidth(), imageArray[2].getHeight(),
						canvasWidth - xCorr - imageArray[2].getWidth(), yCorr,
						true, imageArray[3], imageArray[3],
						applicationScheme.focusedTextColor));
			} else {
				componentVector
						.addElement(new TextArea(TextArea.TYPE_NORMAL,
								"Operation is in progress..",
								"Operation is in progress..",
								ComponentDefinitionStyle.PLAIN_SMALL,
								applicationScheme.focusedTextColor, canvasWidth
										- 2 * componentRelativePosition[0][0],
								44, xCorr, yCorr, false, false, null, null,
								null, null));
			}

			yCorr += componentRelativePosition[1][1];

		}

		xCorr += componentRelativePosition[1][0];

		yCorr += componentRelativePosition[1][1];

		componentVector.addElement(new Label("Comments: ", "Comments: ", null,
				ComponentDefinitionStyle.BOLD_SMALL,
				applicationScheme.focusedTextColor, xCorr, yCorr, false,
				Label.LABEL_TYPE_SIMPLE, -1));

		Vector commentObj = CacheDBManager.getInstance()
				.getCommentsFromCache(contentId);

		if (commentObj != null) {
			for (int i = 0; i < commentObj.size(); i++) {

				if (i == 0) {
					yCorr += componentRelativePosition[3][1] / 2;
				} else {
					yCorr += componentRelativePosition[3][1];
				}

				Comment comment = (Comment) commentObj.elementAt(i);

				componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
						comment.commentText, comment.Author.toUpperCase()
								+ " : " + comment.commentText,
						ComponentDefinitionStyle.PLAIN_SMALL,
						applicationScheme.focusedTextColor, canvasWidth
								- 2 * componentRelativePosition[0][0],
						componentRelativePosition[3][1] - 4,
						xCorr, yCorr, true, false, null, null, null, null));
			}
		} else {
			if (comObj.isViewCommentSupported()) {
				// comments not cached yet: request them
				Operation getContentOp = new Operation((byte) 5, true,
						operation.params);
				LocalOpHandler.getInstance().startLocalOpHandler(getContentOp);
			}
		}
		contentobj = null;
		return yCorr;
	}

	private synchronized int addComponentsImageScreen(
			int[][] componentRelativePosition, Operation operation)
			throws MyzenException {
		int xCorr = 0;

		int yCorr = 0;

		Community comObj = CacheDBManager.getInstance().getCommunityFromId(
				(Long) operation.getValue("com_id"), true);

		headerOfScreen = comObj.title;

		// adding the Main Image
		currentContentId = ((Long) operation.getValue("content_id"))
				.longValue();

		time = CacheDBManager.getInstance()
				.getLastUpdatedTimeForMainContent(currentContentId);
		Image obj = (Image) CacheDBManager.getInstance()
				.getContentMainDataFromCache(
						(Long) operation.getValue("content_id"));

		Hashtable hashtable = CacheDBManager.getInstance()
				.getMetaInfForMainContent(currentContentId);

		if (obj != null) {
			xCorr = componentRelativePosition[0][0];

			yCorr = componentRelativePosition[0][1];

			// adding the title
			if (hashtable != null && hashtable.containsKey("title")) {
				String title = (String) hashtable.get("title");

				int titleWidth = ComponentDefinitionStyle.BOLD_SMALL
						.stringWidth(title);

				int titleStartPosition;

				if (titleWidth >= canvasWidth - 5)
					titleStartPosition = 5;
				else {
					titleStartPosition = canvasWidth
							/ 2
							- ComponentDefinitionStyle.BOLD_SMALL
									.stringWidth(title) / 2;
				}

				componentVector.addElement(new TextArea(TextArea.TYPE_NORMAL,
						null, title, canvasWidth - 10,
						ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4,
						titleStartPosition, yCorr, false, false,
						applicationScheme.headingColor));
				// move below the bold title
				yCorr = componentRelativePosition[0][1]
						+ ComponentDefinitionStyle.BOLD_SMALL.getHeight() + 4;
			}

			componentVector.addElement(new ImageComponent((byte) 3,
					"displayImage", null, (Image) obj,
					ComponentDefinitionStyle.PLAIN_SMALL,
					applicationScheme.textColor, null,
					((Image) obj).getWidth(), ((Image) obj).getHeight(),
					canvasWidth / 2, yCorr, false, null, null,
					applicationScheme.focusedTextColor));

			// updating yCorr after image
			yCorr += obj.getHeight();

			if (hashtable != null) {
				if (hashtable.containsKey("description")) {
					String description = (String) hashtable.get("description");
					componentVector.addElement(new TextArea(
							TextArea.TYPE_NORMAL, "Description", description,
							ComponentDefinitionStyle.PLAIN_SMALL,
							applicationScheme.focusedTextColor, canvasWidth - 2
									* componentRelativePosition[0][0],
							ComponentDefinitionStyle.PLAIN_SMALL.getHeight()
									* 2 + 10, xCorr, yCorr, false, false, null,
							null, null, null));

					yCorr += ComponentDefinitionStyle.PLAIN_SMALL.getHeight() * 2;
				}
			}

			Option optionObject = CacheDBManager.getInstance().getOption(
					(Long) operation.getValue("com_id"),
					(Long) operation.getValue("opt_id"));

			if (optionObject.isEditable()) {
				if (!CacheDBManager.getInstance().isGivenOperationInProgress(
						(byte) 43, -1)
						&& !CacheDBManager.getInstance()
								.isGivenOperationInProgress((byte) 44, -1)) {
					Hashtable hash = new Hashtable();

					hash.put("com_id", (Long) operation.getValue("com_id"));

					hash.put("content_id", new Long(currentContentId));

					hash.put("opt_id", (Long) operation.getValue("opt_id"));

					hash.put("newercount", (Integer) operation
							.getValue("newercount"));

					hash.put("oldercount", (Integer) operation
							.getValue("oldercount"));

					Operation editOperation = new Operation(
							(byte) 6, true, hash);

					yCorr += componentRelativePosition[1][1];

					// adding the commands
					componentVector.addElement(new ImageComponent((byte) 0,
							"Edit", "Edit", imageArray[2],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							editOperation, imageArray[2].getWidth(),
							imageArray[2].getHeight(), xCorr, yCorr, true,
							imageArray[3], imageArray[3],
							applicationScheme.focusedTextColor));

					hash.put("time", (Long) operation.getValue("local_time"));

					hash.put("dir", "older");

					hash.put("num", new Long(1));

					Operation deleteOp = new Operation(
							(byte) 44, true, hash);

					componentVector.addElement(new ImageComponent((byte) 0,
							"Delete", "Delete", imageArray[2],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							deleteOp, imageArray[2].getWidth(),
							imageArray[2].getHeight(), canvasWidth - xCorr
									- imageArray[2].getWidth(), yCorr, true,
							imageArray[3], imageArray[3],
							applicationScheme.focusedTextColor));
				} else {
					componentVector
							.addElement(new TextArea(
									TextArea.TYPE_NORMAL,
									"Operation is in progress..",
									"Operation is in progress..",
									ComponentDefinitionStyle.PLAIN_SMALL,
									applicationScheme.focusedTextColor, canvasWidth
											- 2
											* componentRelativePosition[0][0],
									44, xCorr, yCorr, false, false, null, null,
									null, null));
				}
				yCorr += componentRelativePosition[1][1];
			}

			xCorr += componentRelativePosition[1][0];

			yCorr += componentRelativePosition[1][1];

			componentVector.addElement(new Label("Add comment",
					"Add comment", null, ComponentDefinitionStyle.BOLD_SMALL,
					applicationScheme.focusedTextColor, xCorr, yCorr, false,
					Label.LABEL_TYPE_SIMPLE, -1));

			// updating for textbox
			xCorr += componentRelativePosition[1][0];

			yCorr += componentRelativePosition[1][1];

			// check for post comment in progress or not.
			if (!CacheDBManager.getInstance().isGivenOperationInProgress(
					(byte) 4, -1)) {
				if (comObj.isPostCommentSuported()) {
					// adding the TextBox
					componentVector.addElement(new CustomTextBox(
							"comment_text", (byte) 6, null, 1024, 0,
							xCorr, yCorr,
							imageArray[1].getWidth(),
							componentRelativePosition[1][1] + 50,
							null, true, true, null,
							applicationScheme.focusedTextColor, (byte) 0,
							imageArray[7], true, applicationScheme.textboxHighlightedColor));

					xCorr += componentRelativePosition[2][0];

					yCorr += componentRelativePosition[2][1];

					Operation postOperation = new Operation(
							(byte) 4, true, operation.params);

					// adding the commands
					componentVector.addElement(new ImageComponent((byte) 0,
							"Post", "Post", imageArray[2],
							ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
							postOperation, imageArray[2].getWidth(),
							imageArray[2].getHeight(), xCorr, yCorr, true,
							imageArray[3], imageArray[3],
							applicationScheme.focusedTextColor));

					xCorr += componentRelativePosition[3][0];
				}
			} else {
				componentVector.addElement(new Label("Posting Comments",
						"Posting Comments", null,
						ComponentDefinitionStyle.BOLD_SMALL, applicationScheme.textColor,
						xCorr, yCorr, false, Label.LABEL_TYPE_ANIMATING,
						-1));
			}

			Vector commentObj = CacheDBManager.getInstance()
					.getCommentsFromCache(
							(Long) operation.getValue("content_id"));

			if (commentObj != null) {
				for (int i = 0; i < commentObj.size(); i++) {
					yCorr += componentRelativePosition[3][1];

					// ***Author:
					// Comment***//
					Comment comment = (Comment) commentObj.elementAt(i);

					componentVector
							.addElement(new TextArea(TextArea.TYPE_NORMAL,
									comment.Author.toUpperCase() + " : "
											+ comment.commentText,
									comment.commentText,
									ComponentDefinitionStyle.PLAIN_SMALL,
									applicationScheme.focusedTextColor, canvasWidth
											- 2
											* componentRelativePosition[0][0],
									componentRelativePosition[3][1] - 4,
									xCorr, yCorr, true, false, null, null,
									null, null));
				}
			} else {
				if (comObj.isViewCommentSupported()) {
					// comments not cached yet: request them
					Operation getContentOp = new Operation(
							(byte) 5, true, operation.params);
					LocalOpHandler.getInstance()
							.startLocalOpHandler(getContentOp);
				}
			}
			obj = null;
			showAnimation = false;
		} else {
			// request for daemon to get the cached content
			showAnimation = true;
			LocalOpHandler.getInstance().startLocalOpHandler(operation);
			processOperation = operation;
		}
		return yCorr;
	}

}
