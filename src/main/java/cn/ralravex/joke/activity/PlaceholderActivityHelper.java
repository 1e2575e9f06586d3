/*
 * Declares an empty package-private class with no members.
 */
package cn.ralravex.joke.activity;

class PlaceholderActivityHelper {
}
