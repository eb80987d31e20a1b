package com.telrazo.protocol;

/**
 * A question of the Q&A service; every field is the server's string (time in epoch seconds).
 */
public final class QuestionItem {
	public String id;
	public String uid;
	public String title;
	public String content;
	public String time;
	/** Display label, e.g. "#600000 浦发银行#". */
	public String tag;
	/** Question type ids: "1" 大盘, "2" 个股, "3" 板块, "6" 证券知识. */
	public String tags;
	/** "1" solved (best answer accepted), "2" answered, "3" waiting. */
	public String status;
	public String answerCount;
}
