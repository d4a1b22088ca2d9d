/*
 * Converts the four feedback kinds to the codes 0 to 3 and back through two switches that are
 * exact inverses; MCFeedBack sends the code from getIndex as text.
 */
package com.ValreTra.Entity.Download;

/**
 * @category Entity.Download
 */
public enum EFeedbackType
{
    INVALID,
	BUG,
	IDEA,
	COMMENT;
    
    public static EFeedbackType getEFeedbackType(int feedbackType)
    {
    	EFeedbackType type;
    	
    	switch (feedbackType) {
			case 0:
				type = INVALID;
				break;
			case 1:
				type = BUG;
				break;
			case 2:
				type = IDEA;
				break;
			case 3:
				type = COMMENT;
				break;
			default:
				// Any other code, such as 4 or -1, throws instead of defaulting; INVALID is code
				// 0, not a fallback.
				throw new RuntimeException("EFeedbackType getEFeedbackType");
		}
    	
    	return type;
    }
    
    public static int getIndex(EFeedbackType feedbackType)
    {
    	int index;
    	
    	switch (feedbackType) {
			case INVALID:
				index = 0;
				break;
			case BUG:
				index = 1;
				break;
			case IDEA:
				index = 2;
				break;
			case COMMENT:
				index = 3;
				break;
			default:
				throw new RuntimeException("EFeedbackType getIndex");
		}
    	
    	return index;
    }
}
