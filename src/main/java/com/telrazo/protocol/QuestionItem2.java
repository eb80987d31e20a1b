package com.telrazo.protocol;

/**
 * An adviser's answer to a question (time in epoch seconds; accepted "1" marks the best answer).
 */
public final class QuestionItem2 {
	public String id;
	public String questionId;
	public String author;
	public String answer;
	public String time;
	public String accepted;
	public String upCount;
	public String downCount;
}
