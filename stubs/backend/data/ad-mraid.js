// The ad stand-in's MRAID script: the mraid object of a rich media creative. Its calls go to the
// SDK's mplussdk bridge; the SDK drives its state and events through the set*/fire* functions.
(function () {
  var b = window.mplussdk, ls = {}, st = 'loading', pt = 'inline', vis = false, sup = {};
  var ep = {}, rp = {}, op = { allowOrientationChange: true, forceOrientation: 'none' }, size = {};
  function fire(e) {
    var a = [].slice.call(arguments, 1);
    (ls[e] || []).slice().forEach(function (f) { f.apply(null, a); });
  }
  function strings(p) { var q = {}; for (var k in p) q[k] = String(p[k]); return JSON.stringify(q); }
  function url(u) { return JSON.stringify({ url: u ? encodeURIComponent(u) : '' }); }
  function box(x, y, w, h) { return { x: +x, y: +y, width: +w, height: +h }; }
  window.mraid = {
    getVersion: function () { return '2.0'; },
    addEventListener: function (e, f) { (ls[e] = ls[e] || []).push(f); },
    removeEventListener: function (e, f) { ls[e] = (ls[e] || []).filter(function (g) { return f && g !== f; }); },
    getState: function () { return st; },
    getPlacementType: function () { return pt; },
    isViewable: function () { return vis; },
    supports: function (f) { return !!sup[f]; },
    open: function (u) { b.open(url(u)); },
    close: function () { b.close(); },
    expand: function (u) { b.expand(url(u)); },
    resize: function () { b.resize(); },
    playVideo: function (u) { b.playVideo(url(u)); },
    storePicture: function (u) { b.storePicture(url(u)); },
    createCalendarEvent: function (p) { b.createCalendarEvent(JSON.stringify(p)); },
    useCustomClose: function (c) { ep.useCustomClose = !!c; b.setExpandProperties(strings(ep)); },
    getExpandProperties: function () { return ep; },
    setExpandProperties: function (p) { for (var k in p) ep[k] = p[k]; b.setExpandProperties(strings(ep)); },
    getResizeProperties: function () { return rp; },
    setResizeProperties: function (p) { rp = p; b.setResizeProperties(strings(p)); },
    getOrientationProperties: function () { return op; },
    setOrientationProperties: function (p) { op = p; b.setOrientationProperties(strings(p)); },
    getScreenSize: function () { return size.screen; },
    getMaxSize: function () { return size.max; },
    getDefaultPosition: function () { return size.def; },
    getCurrentPosition: function () { return size.cur; },
    setSupports: function (f, v) { sup[f] = v; },
    setPlacementType: function (t) { pt = t; },
    setState: function (s) { st = s; },
    setViewable: function (v) { vis = String(v) === 'true'; },
    setDefaultVP: function () {},
    setDefaultExpandProperties: function (w, h, c) {
      ep = { width: +w, height: +h, useCustomClose: c === 'true', isModal: true };
    },
    setScreenSize: function (w, h) { size.screen = { width: +w, height: +h }; },
    setMaxSize: function (w, h) { size.max = { width: +w, height: +h }; },
    setDefaultPosition: function (x, y, w, h) { size.def = box(x, y, w, h); },
    setCurrentPosition: function (x, y, w, h) { size.cur = box(x, y, w, h); },
    fireReadyEvent: function () { fire('ready'); },
    fireStateChangeEvent: function (s) { st = s; fire('stateChange', s); },
    fireViewableChangeEvent: function (v) { vis = v; fire('viewableChange', v); },
    fireSizeChangeEvent: function (w, h) { fire('sizeChange', w, h); },
    fireErrorEvent: function (m, a) { fire('error', m, a); },
    firePictureAdded: function (ok) { fire('pictureAdded', ok === 'true'); },
    fireCalendarAddedEvent: function (ok) { fire('calendarAddedEvent', ok === 'true'); }
  };
})();
