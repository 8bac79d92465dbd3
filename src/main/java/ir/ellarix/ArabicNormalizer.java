/*
 * Removes a fixed set of Arabic mark code points from a string once, when the object is built. The
 * constructor stores the input and calls normalize. Normalize works on a local copy, runs one
 * removal per code point in a fixed sequence, and returns the result. That result goes into a
 * final field, and getOutput just hands it back.
 */
package ir.ellarix;

public final class ArabicNormalizer {
	
	/**
	 * Set once by the constructor, so repeated getOutput calls never redo the removals.
	 */
	private final String output;
    private String input;

	public ArabicNormalizer(String input){
		this.input=input;
		// normalize reads this.input, so the assignment above must come first; in the other order
		// it would see null and throw NullPointerException.
		this.output=normalize();
	}
	private String normalize() {
		
	    String output = input;
	    // Remove Arabic annotation signs, Quranic marks and tatweel
		output = output.replaceAll("\u0610","");
		output = output.replaceAll("\u0611","");
		output = output.replaceAll("\u0612","");
		output = output.replaceAll("\u0613","");
		output = output.replaceAll("\u0614","");
		output = output.replaceAll("\u0615","");
		output = output.replaceAll("\u0616","");
		output = output.replaceAll("\u0617","");
		output = output.replaceAll("\u0618","");
		output = output.replaceAll("\u0619","");
		output = output.replaceAll("\u061a","");
		output = output.replaceAll("\u06d6","");
		output = output.replaceAll("\u06d7","");
		output = output.replaceAll("\u06d8","");
		output = output.replaceAll("\u06d9","");
		output = output.replaceAll("\u06da","");
		output = output.replaceAll("\u06db","");
		output = output.replaceAll("\u06dc","");
		output = output.replaceAll("\u06dd","");
		output = output.replaceAll("\u06de","");
		output = output.replaceAll("\u06df","");
		output = output.replaceAll("\u06e0","");
		output = output.replaceAll("\u06e1","");
		output = output.replaceAll("\u06e2","");
		output = output.replaceAll("\u06e3","");
		output = output.replaceAll("\u06e4","");
		output = output.replaceAll("\u06e5","");
		output = output.replaceAll("\u06e6","");
		output = output.replaceAll("\u06e7","");
		output = output.replaceAll("\u06e8","");
		output = output.replaceAll("\u06e9","");
		output = output.replaceAll("\u06ea","");
		output = output.replaceAll("\u06eb","");
		output = output.replaceAll("\u06ec","");
		output = output.replaceAll("\u06ed","");
		output = output.replaceAll("\u0640","");
	    // Remove Arabic vowel marks (harakat)
		output = output.replaceAll("\u064b","");
		output = output.replaceAll("\u064c","");
		output = output.replaceAll("\u064d","");
		output = output.replaceAll("\u064e","");
		output = output.replaceAll("\u064f","");
		output = output.replaceAll("\u0650","");
		output = output.replaceAll("\u0651","");
		output = output.replaceAll("\u0652","");
		output = output.replaceAll("\u0653","");
		output = output.replaceAll("\u0654","");
		output = output.replaceAll("\u0655","");
		output = output.replaceAll("\u0656","");
		output = output.replaceAll("\u0657","");
		output = output.replaceAll("\u0658","");
		output = output.replaceAll("\u0659","");
		output = output.replaceAll("\u065a","");
		output = output.replaceAll("\u065b","");
		output = output.replaceAll("\u065c","");
		output = output.replaceAll("\u065d","");
		output = output.replaceAll("\u065e","");
		output = output.replaceAll("\u065f","");
		output = output.replaceAll("\u0670","");
	    // Example: a three-character string whose middle character is in either list comes back as
	    // just its two outer characters.
	    return output;
	}
	public String getOutput(){
		return this.output;
	}
	
}
