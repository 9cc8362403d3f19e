/*
 * Holds the outcome of one message check: two word lists plus spam, similarity and speed flags.
 */
package de.teltenix.global;

import java.util.ArrayList;

public class MessageCheckResult {
	
	private ArrayList<String> swars;
	private ArrayList<String> adds;
	private boolean containsSpam;
	private boolean toSimilar;
	private boolean toFast;
	
	/**
	 * Each shared result sets one flag; its lists stay null and containsSpam stays false. The
	 * private constructor is used only here.
	 */
	public static MessageCheckResult TO_SIMILAR = new MessageCheckResult(true, false);
	public static MessageCheckResult TO_FAST = new MessageCheckResult(false, true);
	
	private MessageCheckResult(boolean toSimilar, boolean toFast) {
		this.toSimilar = toSimilar;
		this.toFast = toFast;
	}

	public ArrayList<String> getSwars() {
		return swars;
	}

	public ArrayList<String> getAdds() {
		return adds;
	}

	public boolean isContainsSpam() {
		return containsSpam;
	}

	public boolean isToSimilar() {
		return toSimilar;
	}

	public boolean isToFast() {
		return toFast;
	}

}
