// Stand-in for the app's backend (README, "Stand-ins"): a small HTTP server on 127.0.0.1
// that answers the paths the app calls (its Url* and Api* classes name them), computing each
// answer from the request and the small data set in data/. Each file in routes/ registers the
// paths of one area. Node.js, no packages.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const { URL } = require('url');

const PORT = Number(process.env.BACKEND_PORT || 18080);
const routes = [];

function load(name) {
  return JSON.parse(fs.readFileSync(path.join(__dirname, 'data', name), 'utf8'));
}

function match(route, req, pathname) {
  if (route.method !== '*' && route.method !== req.method) return null;
  if (typeof route.path === 'string') return route.path === pathname ? [] : null;
  const m = route.path.exec(pathname);
  return m ? m.slice(1) : null;
}

function parseBody(req, raw) {
  const type = (req.headers['content-type'] || '').split(';')[0].trim();
  const text = raw.toString('utf8');
  if (type === 'application/json') {
    try { return JSON.parse(text || '{}'); } catch (e) { return {}; }
  }
  if (type === 'application/x-www-form-urlencoded' || (text && !type)) {
    return Object.fromEntries(new URLSearchParams(text));
  }
  return {};
}

// What a route handler gets. `params` merges the query string and the form or JSON body.
// A handler returns an object (sent as JSON), calls ctx.send() itself and returns undefined, or
// returns api.NEXT to leave the request to the next route of the same path.
function context(req, res, url, raw, args) {
  const body = parseBody(req, raw);
  const query = Object.fromEntries(url.searchParams);
  return {
    req, res, url, raw, args, body, query,
    params: Object.assign({}, query, typeof body === 'object' && !Array.isArray(body) ? body : {}),
    header: (name) => req.headers[name.toLowerCase()],
    send(status, data, type) {
      res.writeHead(status, { 'Content-Type': type || 'application/octet-stream', 'Content-Length': data.length });
      res.end(data);
    },
  };
}

const api = {
  port: PORT,
  NEXT: Symbol('next'),   // what a handler returns to leave the request to the next route of its path
  state: {},
  load,
  // This server's root URL as the request reached it.
  base: (ctx) => 'http://' + (ctx.header('host') || '127.0.0.1:' + PORT),
  route(method, p, handler) { routes.push({ method, path: p, handler }); },
  get(p, handler) { this.route('GET', p, handler); },
  post(p, handler) { this.route('POST', p, handler); },
  any(p, handler) { this.route('*', p, handler); },
};

for (const f of fs.readdirSync(path.join(__dirname, 'routes')).sort()) {
  if (f.endsWith('.js')) require(path.join(__dirname, 'routes', f))(api);
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL('http://127.0.0.1' + req.url);
    const pathname = url.pathname.replace(/\/{2,}/g, '/');
    for (const r of routes) {
      const args = match(r, req, pathname);
      if (!args) continue;
      try {
        const ctx = context(req, res, url, Buffer.concat(chunks), args);
        const out = r.handler(ctx);
        if (out === api.NEXT) continue;
        if (out !== undefined) ctx.send(200, Buffer.from(JSON.stringify(out)), 'application/json; charset=utf-8');
      } catch (e) {
        console.error(e);
        res.writeHead(500); res.end(String(e));
      }
      if (process.env.BACKEND_LOG) console.log(req.method, req.url, res.statusCode);
      return;
    }
    if (process.env.BACKEND_LOG) console.log(req.method, req.url, 404);
    res.writeHead(404, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify({ code: 404, message: 'no such path: ' + pathname }));
  });
});

server.listen(PORT, '127.0.0.1', () => console.log('backend stand-in on 127.0.0.1:' + PORT));
