/*
 * Implements the navigation stack on java.util.Stack: add pushes, while peek and pop read the most
 * recently added item, and thereIsAChoosenOne is true when exactly one item remains.
 */
package br.com.bellalio.appstore.mediadetails;

import java.util.Stack;

public class NavigationStack<T> implements INavigationStack<T> {

    private Stack<T> navigationStack = new Stack<>();

    @Override
    public void add(T item) {
        navigationStack.push(item);
    }

    @Override
    public T peek() {
        // Throws EmptyStackException when the stack is empty; check isEmpty first.
        return navigationStack.peek();
    }

    @Override
    public T pop() {
        return navigationStack.pop();
    }

    @Override
    public boolean isEmpty() {
        return navigationStack.isEmpty();
    }

    @Override
    public boolean isNotEmpty() {
        return !navigationStack.isEmpty();
    }

    @Override
    public boolean thereIsAChoosenOne() {
        return (navigationStack.size() == 1);
    }
}
