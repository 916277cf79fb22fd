// Stand-in for the Bmob backend SDK (cn.bmob.v3), which no registry serves: a plain backend service that only remembers its app id.
package cn.bmob.v3;

/**
 * Base class of objects stored in the backend; holds nothing here.
 */
public class BmobObject {
}
