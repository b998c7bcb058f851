/*
 * Package-private class with no members, fields or behaviour.
 */
package com.example.myapplication;

class MainApplication_ComponentTreeDeps {
}
