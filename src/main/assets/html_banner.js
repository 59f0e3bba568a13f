// The page side of the HTML purchase banners: the app calls these once a page has loaded.
window._banner = {
  setLocalization: function (lang) { document.documentElement.lang = lang; },
  setSizes: function (width, height) { document.body.style.minHeight = height + 'px'; },
  // Each param fills the element of the same id, where the page has one.
  setParams: function (params) {
    for (var key in params) {
      var element = document.getElementById(key);
      if (element) element.textContent = params[key];
    }
  }
};
