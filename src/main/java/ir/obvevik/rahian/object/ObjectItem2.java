/*
 * Id-title pair set through its two-argument constructor, with both fields still publicly
 * writable.
 */
package ir.obvevik.rahian.object;

public class ObjectItem2 {
    public int id;
    public String Title;

    public ObjectItem2(int tid, String ttitle) {
        id = tid;
        Title = ttitle;
    }
}
