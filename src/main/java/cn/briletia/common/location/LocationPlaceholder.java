/*
 * Empty package-private class with no fields or methods.
 */
package cn.briletia.common.location;

class LocationPlaceholder {
}
