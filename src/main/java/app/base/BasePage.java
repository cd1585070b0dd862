/*
 * Factory for the page object. Each call creates a new plain Page, and a subclass can override
 * getPage to return another variant.
 */
package app.base;

import app.page.Page;

/**
 * Chooses the page variant to show; the base gives the plain page.
 */
public class BasePage {

  public Page getPage() {
    return new Page();
  }
}
